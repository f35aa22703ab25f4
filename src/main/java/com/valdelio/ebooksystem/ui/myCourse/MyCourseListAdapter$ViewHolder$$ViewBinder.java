/*
 * Fills a MyCourseListAdapter.ViewHolder from a row view: group, title and info as TextViews, and
 * check as a CheckableImageView. Each view is required, so a row layout missing any of these ids
 * fails at bind time with the field's description. unbind sets all four back to null.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

/**
 * Fills a ViewHolder's fields from the inflated row.
 */
public class MyCourseListAdapter$ViewHolder$$ViewBinder<T extends MyCourseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.group = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group, "field 'group'"), R.id.group, "field 'group'");
    target.check = (CheckableImageView) finder.castView((View) finder.findRequiredView(source, R.id.check, "field 'check'"), R.id.check, "field 'check'");
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.info = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info, "field 'info'"), R.id.info, "field 'info'");
  }

  @Override public void unbind(T target) {
    target.group = null;
    target.check = null;
    target.title = null;
    target.info = null;
  }
}
