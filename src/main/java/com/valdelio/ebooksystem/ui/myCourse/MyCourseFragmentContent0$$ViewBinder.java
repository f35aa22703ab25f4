package com.valdelio.ebooksystem.ui.myCourse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

/**
 * Connects the fragment's view fields to the inflated layout.
 */
public class MyCourseFragmentContent0$$ViewBinder<T extends MyCourseFragmentContent0> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
    target.empty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.empty = null;
  }
}
