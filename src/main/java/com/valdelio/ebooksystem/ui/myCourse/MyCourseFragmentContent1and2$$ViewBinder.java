/*
 * Binds the list, empty and delete fields of a MyCourseFragmentContent1and2, or a subclass such as
 * MyCourseFragmentContent0, to the layout passed as source, and attaches deleteChecked to the
 * delete view's click. Each findRequiredView fails with its description when the id is absent.
 * unbind clears the three fields but leaves the click listener on the delete view.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

/**
 * Connects the fragment's view fields and the delete click to the inflated layout.
 */
public class MyCourseFragmentContent1and2$$ViewBinder<T extends MyCourseFragmentContent1and2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
    target.empty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'deleteChecked'");
    target.delete = (Button) finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.deleteChecked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.empty = null;
    target.delete = null;
  }
}
