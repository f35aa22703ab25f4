/*
 * Looks up the title, edit, tab and pager views in the source by id and assigns them to the
 * fragment's fields. It also wires a click on edit to editCourseList and a page selection on the
 * pager to onPageChange. unbind clears those same four fields.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class MyCourseFragment$$ViewBinder<T extends MyCourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'editCourseList'");
    target.edit = (TextView) finder.castView(view, R.id.edit, "field 'edit'");
    // Repeated taps on edit that arrive before the first click is handled are dropped, so one
    // burst toggles editing once rather than flipping it back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editCourseList();
        }
      });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageChange(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }
    });
  }

  /**
   * Only the field references are cleared, so the fragment, which is kept across configuration
   * changes, holds no views from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.edit = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
