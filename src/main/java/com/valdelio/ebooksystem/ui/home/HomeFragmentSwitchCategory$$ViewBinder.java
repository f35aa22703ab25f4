/*
 * Binds a HomeFragmentSwitchCategory to its view. bind stores the existingTagsHolder view in the
 * target and makes the closeCategorySwitch view call the fragment's closeCategorySwitch; unbind
 * clears that field again.
 */
package com.valdelio.ebooksystem.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class HomeFragmentSwitchCategory$$ViewBinder<T extends com.valdelio.ebooksystem.ui.home.HomeFragmentSwitchCategory>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.existingTagsHolder, "field 'existingTagsHolder'");
    target.existingTagsHolder = finder.castView(view, R.id.existingTagsHolder, "field 'existingTagsHolder'");
    view = finder.findRequiredView(source, R.id.closeCategorySwitch, "method 'closeCategorySwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeCategorySwitch();
      }
    });
  }

  /**
   * The click listener is left in place; only the field is released.
   */
  @Override public void unbind(T target) {
    target.existingTagsHolder = null;
  }
}
