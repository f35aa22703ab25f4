/*
 * Wires MainActivity's views and click handlers through Butter Knife's Finder. bind looks up each
 * required view by id and casts it into the target's fields. It attaches a debouncing click
 * listener to each of the four navigation buttons, then gathers the same four views into
 * naviButtons in the order home, category, course, userCenter. unbind nulls the view fields so the
 * activity stops referring to them; it does not remove the click listeners set by bind. bind must
 * run before any of these fields is read.
 */
package com.valdelio.ebooksystem.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelio.ebooksystem.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.splash, "field 'splash'");
    target.splash = finder.castView(view, R.id.splash, "field 'splash'");
    view = finder.findRequiredView(source, R.id.bubbleImg, "field 'bubbleImg'");
    target.bubbleImg = finder.castView(view, R.id.bubbleImg, "field 'bubbleImg'");
    view = finder.findRequiredView(source, R.id.home, "method 'naviButtonOnClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches
    // naviButtonOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam turns the clicked View into the CheckedTextView that naviButtonOnClick
          // takes; the extra arguments only label the error if the cast fails.
          target.naviButtonOnClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "naviButtonOnClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.category, "method 'naviButtonOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.naviButtonOnClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "naviButtonOnClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.course, "method 'naviButtonOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.naviButtonOnClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "naviButtonOnClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.userCenter, "method 'naviButtonOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.naviButtonOnClick(finder.<CheckedTextView>castParam(p0, "doClick", 0, "naviButtonOnClick", 0));
        }
      });
    // This list order is what naviButtonOnClick's indexOf turns into a page number, so home maps
    // to page 0 and userCenter to page 3.
    target.naviButtons = ButterKnife.Finder.listOf(
        finder.<CheckedTextView>findRequiredView(source, R.id.home, "field 'naviButtons'"), 
        finder.<CheckedTextView>findRequiredView(source, R.id.category, "field 'naviButtons'"), 
        finder.<CheckedTextView>findRequiredView(source, R.id.course, "field 'naviButtons'"), 
        finder.<CheckedTextView>findRequiredView(source, R.id.userCenter, "field 'naviButtons'"));
  }

  @Override public void unbind(
      T target) {
    target.viewPager = null;
    target.splash = null;
    target.bubbleImg = null;
    target.naviButtons = null;
  }
}
