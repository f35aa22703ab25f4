/*
 * Wires SelectTagActivity's view fields to the inflated layout and releases them again. bind looks
 * up each required view by id, casts it into the target's field and routes clicks on the back
 * image to back(). unbind nulls the same four fields so the activity no longer holds those views.
 * bind has to run after the layout is set, because a required view that is absent makes the lookup
 * fail.
 */
package com.valdelio.ebooksystem.ui.selectfavourite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class SelectTagActivity$$ViewBinder<T extends SelectTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method tied to this id, and it is used in the
    // error raised if the id is not found.
    view = finder.findRequiredView(source, R.id.include_top_back_true, "field 'mBackImg' and method 'back'");
    target.mBackImg = finder.castView(view, R.id.include_top_back_true, "field 'mBackImg'");
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls back()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.top_center_tv, "field 'centerTv'");
    target.centerTv = finder.castView(view, R.id.top_center_tv, "field 'centerTv'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.splash, "field 'splash'");
    target.splash = finder.castView(view, R.id.splash, "field 'splash'");
  }

  @Override public void unbind(T target) {
    target.mBackImg = null;
    target.centerTv = null;
    target.container = null;
    target.splash = null;
  }
}
