/*
 * Wires each view field of a HouCatalogAdapter row holder to the widget with the matching id
 * inside a row layout, and clears those fields again. bind looks up each id in source through the
 * finder and casts the result to the field's type. unbind sets the same nine fields to null, so a
 * field added to one method must also be added to the other.
 */
package com.valdelio.ebooksystem.ui.course;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

public class HouCatalogAdapter$ViewHolder$$ViewBinder<T extends HouCatalogAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from source, and castView fails when the
    // widget is not of the field's type. The quoted description names the field in that error.
    target.title = (CheckedTextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.duration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.duration, "field 'duration'"), R.id.duration, "field 'duration'");
    target.errorMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.errorMsg, "field 'errorMsg'"), R.id.errorMsg, "field 'errorMsg'");
    target.size = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.size, "field 'size'"), R.id.size, "field 'size'");
    target.speed = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.speed, "field 'speed'"), R.id.speed, "field 'speed'");
    target.downloadStateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.downloadStateText, "field 'downloadStateText'"), R.id.downloadStateText, "field 'downloadStateText'");
    target.downloadStateIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.downloadStateIcon, "field 'downloadStateIcon'"), R.id.downloadStateIcon, "field 'downloadStateIcon'");
    target.downloadStateCircle = (CircleProgressView) finder.castView((View) finder.findRequiredView(source, R.id.downloadStateCircle, "field 'downloadStateCircle'"), R.id.downloadStateCircle, "field 'downloadStateCircle'");
    target.audition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.audition, "field 'audition'"), R.id.audition, "field 'audition'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the holder from referencing the widgets of a released row.
    target.title = null;
    target.duration = null;
    target.errorMsg = null;
    target.size = null;
    target.speed = null;
    target.downloadStateText = null;
    target.downloadStateIcon = null;
    target.downloadStateCircle = null;
    target.audition = null;
  }
}
