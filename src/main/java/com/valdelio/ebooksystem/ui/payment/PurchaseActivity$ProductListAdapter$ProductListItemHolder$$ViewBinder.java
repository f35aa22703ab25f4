/*
 * Wires the ten view fields of a product list item holder to views found by id under a source, and
 * releases them again. bind looks up each id with findRequiredView, casts the view to the field's
 * declared type and assigns it. unbind sets the same ten fields back to null, so the holder stops
 * pointing at those views.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

/**
 * Typed on the holder itself, so each assignment in bind writes straight into the holder's
 * package-visible fields.
 */
public class PurchaseActivity$ProductListAdapter$ProductListItemHolder$$ViewBinder<T extends PurchaseActivity.ProductListAdapter.ProductListItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused to carry each looked-up view into the cast for its field. The quoted
    // field name is the text findRequiredView and castView use in their error when an id is
    // missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.coverPic, "field 'coverPic'");
    target.coverPic = finder.castView(view, R.id.coverPic, "field 'coverPic'");
    view = finder.findRequiredView(source, R.id.watchCount, "field 'watchCount'");
    target.watchCount = finder.castView(view, R.id.watchCount, "field 'watchCount'");
    view = finder.findRequiredView(source, R.id.courseTitle, "field 'courseTitle'");
    target.courseTitle = finder.castView(view, R.id.courseTitle, "field 'courseTitle'");
    view = finder.findRequiredView(source, R.id.courseTagHolder, "field 'courseTagHolder'");
    target.courseTagHolder = finder.castView(view, R.id.courseTagHolder, "field 'courseTagHolder'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.length, "field 'length'");
    target.length = finder.castView(view, R.id.length, "field 'length'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.originPrice, "field 'originPrice'");
    target.originPrice = finder.castView(view, R.id.originPrice, "field 'originPrice'");
    view = finder.findRequiredView(source, R.id.priceOrigin, "field 'priceOrigin'");
    target.priceOrigin = finder.castView(view, R.id.priceOrigin, "field 'priceOrigin'");
    view = finder.findRequiredView(source, R.id.priceSpecial, "field 'priceSpecial'");
    target.priceSpecial = finder.castView(view, R.id.priceSpecial, "field 'priceSpecial'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the item views can be released while the holder object
    // lives on.
    target.coverPic = null;
    target.watchCount = null;
    target.courseTitle = null;
    target.courseTagHolder = null;
    target.score = null;
    target.length = null;
    target.price = null;
    target.originPrice = null;
    target.priceOrigin = null;
    target.priceSpecial = null;
  }
}
