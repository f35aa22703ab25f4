/*
 * Binds the nine view fields of a course row holder to views found by id inside that row. unbind
 * sets the same nine fields back to null. The holder's constructor triggers bind on its item view,
 * so these lookups run once for each holder RecyclerView creates.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.view.View;

import com.valdelio.ebooksystem.R;

public class PaymentActivity$CourseListAdapter$CourseListItemHolder$$ViewBinder<T extends com.valdelio.ebooksystem.ui.payment.PaymentActivity.CourseListAdapter.CourseListItemHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every id is looked up with findRequiredView, so a row layout missing any of these nine ids
     * throws when the holder is created. Several of these fields are bound here but never written
     * by the adapter's onBindViewHolder.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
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
        view = finder.findRequiredView(source, R.id.priceOrigin, "field 'priceOrigin'");
        target.priceOrigin = finder.castView(view, R.id.priceOrigin, "field 'priceOrigin'");
        view = finder.findRequiredView(source, R.id.priceSpecial, "field 'priceSpecial'");
        target.priceSpecial = finder.castView(view, R.id.priceSpecial, "field 'priceSpecial'");
      }
  /**
   * Clears all nine view references that bind set and nothing else.
   */
  @Override public void unbind(T target) {
        target.coverPic = null;
        target.watchCount = null;
        target.courseTitle = null;
        target.courseTagHolder = null;
        target.score = null;
        target.length = null;
        target.price = null;
        target.priceOrigin = null;
        target.priceSpecial = null;
      }
}
