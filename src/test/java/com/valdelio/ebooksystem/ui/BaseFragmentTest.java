/*
 * Verifies how BaseFragment.init ties a fragment to the default EventBus. A subclass that asks for
 * the bus is registered while its view exists and receives posted events, while one that does not
 * ask is never registered. Detaching the fragment destroys its view and must unregister it;
 * attaching it again recreates the view and registers it again; removing it unregisters it for
 * good.
 */
package com.valdelio.ebooksystem.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdelio.ebooksystem.event.MainViewPagerToggleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * The useEventBus flag is read in onCreateView, so it must be set before the fragment is
     * added. index starts at -1 so a missed event stays visible.
     */
    public static class Listener extends BaseFragment {
        boolean useEventBus;
        int index = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new FrameLayout(inflater.getContext());
            init(this, false, useEventBus, view);
            return view;
        }

        @Subscribe
        public void onEvent(MainViewPagerToggleEvent event) {
            index = event.getIndex();
        }
    }

    @Test
    public void registersWithEventBusWhileItsViewLivesOnlyWhenAsked() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Listener asked = new Listener();
        asked.useEventBus = true;
        Listener notAsked = new Listener();
        // commitNow runs the transaction synchronously, so both views exist and any registration
        // has happened by the next line.
        fm.beginTransaction().add(android.R.id.content, asked).add(android.R.id.content, notAsked).commitNow();

        assertFalse(EventBus.getDefault().isRegistered(notAsked));
        EventBus.getDefault().post(new MainViewPagerToggleEvent(2));
        // A plain @Subscribe delivers on the posting thread by default, so index is already set
        // when post returns.
        assertEquals(2, asked.index);

        // detach tears down the view but keeps the fragment, which shows that registration follows
        // the view and not the fragment itself.
        fm.beginTransaction().detach(asked).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(asked));
        fm.beginTransaction().attach(asked).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(asked));
        fm.beginTransaction().remove(asked).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(asked));
    }
}
