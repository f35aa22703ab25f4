/*
 * Robolectric tests for the interest tag screen against the backend stub. The test object
 * registers itself on the default EventBus in setUp, so onSelect collects the types of posted
 * SelectFavouriteEvents, and it unregisters in tearDown. Each test assigns controller, which
 * tearDown destroys. One test checks the splash and the sign-in redirect for a signed-out user;
 * the other checks that an empty choice is refused locally and a valid one is saved, posted and
 * ends the screen.
 */
package com.valdelio.ebooksystem.ui.selectfavourite;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.event.SelectFavouriteEvent;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valdelio.ebooksystem.Await.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectTagActivityTest {
    private static String base;
    /**
     * Set by each test; tearDown destroys it, so a test that never assigns it fails in tearDown.
     */
    private ActivityController<SelectTagActivity> controller;
    /**
     * Event types received on the main EventBus, in the order they were posted.
     */
    private final List<SelectFavouriteEvent.SelectFavouriteEventType> events = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        base = BackendStub.start();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        ZaxueService.setBaseUrl(base);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Subscribe
    public void onSelect(SelectFavouriteEvent event) {
        events.add(event.getType());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Although a focus tag is stored, a signed-out user is redirected to the login web page after
     * the splash view is removed, and the tag is not marked as selected.
     */
    @Test
    public void splashGoesAndAnUnsignedUserIsSentToSignIn() throws Exception {
        SharedPreferenceUtil.setFocusTag("t1");
        BackendStub.signIn(null);
        controller = Robolectric.buildActivity(SelectTagActivity.class).setup();
        final SelectTagActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.splash) == null);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getStringExtra(CommonWebPageActivity.URL).contains("m=show_login_page"));
        assertFalse(SharedPreferenceUtil.isFocusTagSelected());
    }

    @Test
    public void aConfirmedChoiceIsSavedPostedAndEndsTheScreen() throws Exception {
        // The screen is started with finishCurrentActivity set, which is the case where a
        // confirmed choice ends the screen.
        Intent intent = new Intent().putExtra("finishCurrentActivity", true);
        controller = Robolectric.buildActivity(SelectTagActivity.class, intent).setup();
        final SelectTagActivity activity = controller.get();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        final ViewGroup tags = (ViewGroup) page.findViewById(R.id.tagsHolder);
        // Tags come from the stub asynchronously; the wait holds until all three tag views have
        // been added.
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals("国考", ((CheckedTextView) tags.getChildAt(0)).getText().toString());
        assertTrue(((CheckedTextView) tags.getChildAt(0)).isChecked());

        // unticking the only chosen tag leaves nothing: refused before the server
        click(tags.getChildAt(0));
        click(page.findViewById(R.id.confirmTags));
        assertEquals("请至少选择一个兴趣", ShadowToast.getTextOfLatestToast());

        // Ticking the third tag gives a valid choice; it is saved locally as the focus tag t3 and
        // to the server.
        click(tags.getChildAt(2));
        click(page.findViewById(R.id.confirmTags));
        waitFor(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("t3", SharedPreferenceUtil.getFocusTag());
        assertTrue(events.contains(SelectFavouriteEvent.SelectFavouriteEventType.SELECT_FAVOR_END));
        // Exactly one save_tags request proves that the refused empty confirm never reached the
        // server.
        int saves = 0;
        for (Map<String, String> r : BackendStub.requests()) if ("save_tags".equals(r.get("m"))) saves++;
        assertEquals(1, saves);
    }
}
