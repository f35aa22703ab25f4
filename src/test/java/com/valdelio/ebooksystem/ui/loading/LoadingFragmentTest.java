/*
 * Checks LoadingFragment's state views through Page, a minimal subclass whose view is a bare
 * FrameLayout passed to init. The loading layer ids are then found inside that view. Page counts
 * the taps that reach errorViewClick and emptyViewClick. The test steps through start, error,
 * empty and success, tapping the error and empty views, and detaches and reattaches the fragment
 * to show that a rebuilt view keeps the last state.
 */
package com.valdelio.ebooksystem.ui.loading;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingFragmentTest {

    public static class Page extends LoadingFragment {
        /**
         * Tap counters read by the test; each one must move only when its own view is tapped.
         */
        int errorClicks, emptyClicks;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new FrameLayout(inflater.getContext());
            // init runs inside onCreateView, so every new view gets the state views, including the
            // view rebuilt after the reattach below.
            init(this, false, false, view);
            return view;
        }

        @Override
        public void errorViewClick() {
            errorClicks++;
        }

        @Override
        public void emptyViewClick() {
            emptyClicks++;
        }
    }

    private static int shown(Page page, int id) {
        return page.getView().findViewById(id).getVisibility();
    }

    @Test
    public void statesShowTheirViewAndTapsReachTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // The empty text is set before the fragment is added; the asserts later expect exactly
        // this text on the empty view.
        page.setEmptyString("暂无数据\n点击重新选择兴趣");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // A freshly added page keeps the layer hidden until a load starts.
        assertEquals(View.GONE, shown(page, R.id.loadingLayer));

        page.LoadingStart();
        assertEquals(View.VISIBLE, shown(page, R.id.loadingLayer));
        assertEquals(View.VISIBLE, shown(page, R.id.loadingProgress));

        page.LoadingError();
        assertEquals(View.GONE, shown(page, R.id.loadingProgress));
        assertEquals(View.VISIBLE, shown(page, R.id.loadingError));
        page.getView().findViewById(R.id.loadingError).performClick();
        assertEquals(1, page.errorClicks);

        page.LoadingSuccessButEmpty();
        assertEquals(View.GONE, shown(page, R.id.loadingError));
        TextView empty = (TextView) page.getView().findViewById(R.id.loadingEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据\n点击重新选择兴趣", empty.getText().toString());
        empty.performClick();
        assertEquals(1, page.emptyClicks);
        // errorClicks staying at 1 shows that the empty-view tap did not also reach
        // errorViewClick.
        assertEquals(1, page.errorClicks);

        // a new view of the same fragment shows the state it was left in
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(View.VISIBLE, shown(page, R.id.loadingEmpty));

        page.LoadingSuccess();
        assertEquals(View.GONE, shown(page, R.id.loadingLayer));
    }
}
