/*
 * Fills a PlayListAdapter.ViewHolderItem with the lesson row's alreadyDown badge and name views
 * when the holder's constructor calls ButterKnife.bind. Both ids are required, so a row layout
 * missing either fails while the row is bound. unbind nulls both fields.
 */
package com.valdelio.ebooksystem.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.valdelio.ebooksystem.R;

public class VideoFragment$PlayListAdapter$ViewHolderItem$$ViewBinder<T extends VideoFragment.PlayListAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alreadyDown, "field 'alreadyDownTV'");
    target.alreadyDownTV = finder.castView(view, R.id.alreadyDown, "field 'alreadyDownTV'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.alreadyDownTV = null;
    target.name = null;
  }
}
