/*
 * Checks in Robolectric that NoSlideViewPager ignores a finger swipe but still changes page when
 * code calls setCurrentItem. A three-page adapter backs the pager, and the main looper is idled so
 * the activity is laid out. A synthetic right-to-left drag is then dispatched, and finally the
 * pager is jumped to a page directly.
 */
package com.valdelio.ebooksystem.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoSlideViewPagerTest {

    @Test
    public void swipeLeavesThePageAndSetCurrentItemMovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoSlideViewPager pager = new NoSlideViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages give a left swipe from page 0 a page 1 to land on, and they let
                // setCurrentItem(2) reach the far end.
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        // Idling runs layout, so getWidth and getHeight are non-zero before the touch coordinates
        // are built from them.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag starts 10 px inside the right edge and makes five 50 px moves, 10 ms apart. The
        // up event lands at width - 260, which is where the last move ended, for a 250 px leftward
        // swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * 50, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, pager.getWidth() - 260, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // The jump skips over page 1 directly, which shows that paging from code still works while
        // swiping does not.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }
}
