/*
 * Binds the section header row's single name view into a PlayListAdapter.ViewHolder when the
 * holder's constructor calls ButterKnife.bind, and clears that field again in unbind.
 */
package com.valdelio.ebooksystem.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

public class VideoFragment$PlayListAdapter$ViewHolder$$ViewBinder<T extends VideoFragment.PlayListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
