/*
 * Blocks user paging: with onInterceptTouchEvent false the pager never takes a gesture from its
 * children, and with onTouchEvent false it never consumes one itself, so a swipe never moves it.
 */
package com.valdelio.ebooksystem.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages only through setCurrentItem: swipes pass through to its pages.
 */
public class NoSlideViewPager extends ViewPager {

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
