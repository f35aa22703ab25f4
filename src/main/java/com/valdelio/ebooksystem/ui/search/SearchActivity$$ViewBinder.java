/*
 * Binds SearchActivity's searchInput field and makes the search button call search() through a
 * debounced click listener; unbind clears only searchInput.
 */
package com.valdelio.ebooksystem.ui.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchInput, "field 'searchInput'");
    target.searchInput = finder.castView(view, R.id.searchInput, "field 'searchInput'");
    // The button is looked up only to attach the click, so there is no field for unbind to clear.
    view = finder.findRequiredView(source, R.id.searchButton, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override public void unbind(T target) {
    target.searchInput = null;
  }
}
