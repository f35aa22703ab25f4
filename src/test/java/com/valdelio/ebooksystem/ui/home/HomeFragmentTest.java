/*
 * Exercises HomeFragment, hosted in an AppCompatActivity, against a shared BackendStub. It covers
 * the channel tabs and exam header, refresh events, the channel drop-down, the interests panel,
 * and the error and empty states. The stub starts once per class and is reset before each test,
 * and each test registers itself on the default EventBus so onAnswer records the positions the
 * fragment posts back. showHome builds the host and commits the fragment synchronously, pageWeb
 * finds one channel page's WebView among the child fragments, and click idles the main looper so
 * posted work runs before the asserts.
 */
package com.valdelio.ebooksystem.ui.home;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.event.RefreshProfessionalCourses;
import com.valdelio.ebooksystem.event.RefreshProfessionalCoursesItem;
import com.valdelio.ebooksystem.model.Course;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.coupon.AddNewCouponActivity;
import com.valdelio.ebooksystem.ui.search.SearchActivity;
import com.valdelio.ebooksystem.ui.selectfavourite.SelectFavouriteFragment;
import com.valdelio.ebooksystem.ui.selectfavourite.SelectTagActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valdelio.ebooksystem.Await.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Base URL of the stub, kept static because the server is started only once for all tests.
     */
    private static String base;
    private ActivityController<AppCompatActivity> host;
    /**
     * Positions from RefreshProfessionalCoursesItem events, appended by onAnswer while this test
     * is registered.
     */
    private final List<Integer> answers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        base = BackendStub.start();
    }

    @Before
    public void setUp() {
        // The stub is shared, so it is reset before every test. The URL is set again each time
        // because one test points the service at an unreachable port.
        BackendStub.reset();
        ZaxueService.setBaseUrl(base);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving events in later tests. destroy relies
        // on showHome having set host.
        EventBus.getDefault().unregister(this);
        host.destroy();
    }

    @Subscribe
    public void onAnswer(RefreshProfessionalCoursesItem item) {
        answers.add(item.getPosition());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeFragment showHome() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        HomeFragment home = HomeFragment.newInstance("", "");
        // commitNow attaches the fragment at once, so its view exists when this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    private static WebView pageWeb(HomeFragment home, int position) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Pages are matched by their position argument rather than by list index. Returning
            // null while the page does not exist yet lets waitFor poll for it.
            if (f instanceof HomeFragmentContent && f.getArguments().getInt("position") == position) {
                return (WebView) f.getView().findViewById(R.id.webView);
            }
        }
        return null;
    }

    @Test
    public void channelsShowWithExamHeaderFocusTabAndAnswerEvents() throws Exception {
        final HomeFragment home = showHome();
        // Waits for three tabs, a filled exam name and the third page's WebView, all of which come
        // from asynchronous loads.
        waitFor(() -> home.tabLayout.getTabCount() == 3 && home.examName.length() > 0 && pageWeb(home, 2) != null);
        assertEquals("国家公务员考试", home.examName.getText().toString());
        assertEquals("2025国考笔试 行测+申论", home.examTitle.getText().toString());
        assertEquals("申论", home.tabLayout.getTabAt(2).getText().toString());
        // With the stub's data, tab and pager both start on the third channel rather than the
        // first.
        assertEquals(2, home.tabLayout.getSelectedTabPosition());
        assertEquals(2, home.homePagesViewPager.getCurrentItem());
        assertEquals(View.GONE, home.getView().findViewById(R.id.loadingLayer).getVisibility());
        assertTrue(shadowOf(pageWeb(home, 2)).getLastLoadedUrl().endsWith("channel_id=ch3"));

        // a refresh request is answered with the selected page, which reloads
        EventBus.getDefault().post(new RefreshProfessionalCourses());
        assertEquals(Arrays.asList(2), answers);
        assertEquals(1, shadowOf(pageWeb(home, 2)).getReloadInvocations());

        // the drop-down: a checked tag per channel; a tap closes it and the pager shows that page
        List<Course> channels = Arrays.asList(new Gson().fromJson(
                "[{'title':'推荐'},{'title':'行测'},{'title':'申论'}]", Course[].class));
        // The index 2 marks the current channel, so only the third tag is checked.
        HomeFragmentSwitchCategory drop = HomeFragmentSwitchCategory.newInstance(channels, 2);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, drop).commitNow();
        ViewGroup tags = drop.existingTagsHolder;
        assertEquals(3, tags.getChildCount());
        assertEquals("行测", ((TextView) tags.getChildAt(1)).getText().toString());
        assertFalse(((CheckedTextView) tags.getChildAt(0)).isChecked());
        assertTrue(((CheckedTextView) tags.getChildAt(2)).isChecked());
        // Tapping tag 0 removes the drop-down and moves the home pager to page 0.
        click(tags.getChildAt(0));
        assertFalse(drop.isAdded());
        assertEquals(0, home.homePagesViewPager.getCurrentItem());

        // As the code stands, gotoSearch starts AddNewCouponActivity and homeCategorySwitch starts
        // SearchActivity.
        click(home.getView().findViewById(R.id.gotoSearch));
        assertEquals(AddNewCouponActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        click(home.getView().findViewById(R.id.homeCategorySwitch));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void examHeaderTogglesInterestsAndASavedChoiceReloadsChannels() throws Exception {
        final HomeFragment home = showHome();
        waitFor(() -> home.tabLayout.getTabCount() == 3);
        View header = home.getView().findViewById(R.id.examContainer);
        // The exam header toggles the interests panel. The first tap adds SelectFavouriteFragment
        // into homeCategorySwitchContent, the second removes it, and the third adds the same
        // instance back.
        click(header);
        final Fragment panel = home.getChildFragmentManager().findFragmentById(R.id.homeCategorySwitchContent);
        assertTrue(panel instanceof SelectFavouriteFragment);
        click(header);
        assertFalse(panel.isAdded());

        click(header);
        assertTrue(panel.isAdded());
        final ViewGroup tags = (ViewGroup) panel.getView().findViewById(R.id.tagsHolder);
        // Tags load asynchronously. Tapping tag 1 and confirming leaves t1,t2 as the saved focus
        // tags, closes the panel and reloads the channels into four tabs.
        waitFor(() -> tags.getChildCount() == 3);
        click(tags.getChildAt(1));
        click(panel.getView().findViewById(R.id.confirmTags));
        waitFor(() -> home.tabLayout.getTabCount() == 4);
        assertFalse(panel.isAdded());
        assertEquals("t1,t2", SharedPreferenceUtil.getFocusTag());
    }

    @Test
    public void failedLoadReloadsOnTapAndEmptyDataOpensInterests() throws Exception {
        // Nothing accepts connections on port 1 of localhost, so the first load fails and shows
        // the error view.
        ZaxueService.setBaseUrl("http://127.0.0.1:1");
        final HomeFragment home = showHome();
        final View error = home.getView().findViewById(R.id.loadingError);
        final TextView empty = (TextView) home.getView().findViewById(R.id.loadingEmpty);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        ZaxueService.setBaseUrl(base);
        // With the stub signed out, the retry returns no channels, and the empty view shows
        // instead of the error view.
        BackendStub.signIn(null);
        click(error);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("暂无数据\n点击重新选择兴趣", empty.getText().toString());
        click(empty);
        assertEquals(SelectTagActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
