/*
 * Binds SelectFavouriteFragment's tagsHolder and wires the confirm button to confirm() with a
 * debounced click. unbind sets tagsHolder to null, and the fragment's load callback checks for
 * that before drawing tags.
 */
package com.valdelio.ebooksystem.ui.selectfavourite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class SelectFavouriteFragment$$ViewBinder<T extends SelectFavouriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tagsHolder, "field 'tagsHolder'");
    target.tagsHolder = finder.castView(view, R.id.tagsHolder, "field 'tagsHolder'");
    view = finder.findRequiredView(source, R.id.confirmTags, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tagsHolder = null;
  }
}
