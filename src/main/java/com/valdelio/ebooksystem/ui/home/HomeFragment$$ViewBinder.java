/*
 * Connects a HomeFragment to its inflated views. bind looks up five views by id, casts each into
 * the matching field of the target, and attaches click listeners to three more views that call the
 * fragment's handlers. unbind clears the five fields again. The fields therefore hold views only
 * between a bind and an unbind call.
 */
package com.valdelio.ebooksystem.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class HomeFragment$$ViewBinder<T extends com.valdelio.ebooksystem.ui.home.HomeFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // a layout missing any of these ids stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.homePagesViewPager, "field 'homePagesViewPager'");
    target.homePagesViewPager = finder.castView(view, R.id.homePagesViewPager, "field 'homePagesViewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.examTitle, "field 'examTitle'");
    target.examTitle = finder.castView(view, R.id.examTitle, "field 'examTitle'");
    view = finder.findRequiredView(source, R.id.examName, "field 'examName'");
    target.examName = finder.castView(view, R.id.examName, "field 'examName'");
    view = finder.findRequiredView(source, R.id.examImg, "field 'examImg'");
    target.examImg = finder.castView(view, R.id.examImg, "field 'examImg'");
    // Pairings go by id as written here: the gotoSearch view triggers gotoAddCoupon, and
    // homeCategorySwitch triggers gotoSearch.
    view = finder.findRequiredView(source, R.id.gotoSearch, "method 'gotoAddCoupon'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoAddCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.homeCategorySwitch, "method 'gotoSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.examContainer, "method 'showSelectFavourite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSelectFavourite();
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.homePagesViewPager = null;
    target.tabLayout = null;
    target.examTitle = null;
    target.examName = null;
    target.examImg = null;
  }
}
