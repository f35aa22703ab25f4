/*
 * Launches MainActivity under Robolectric against BackendStub, signed in as u1 unless a test says
 * otherwise, and checks what the screen does with the answers. The tests cover the four tabs and
 * switching them by nav clicks and events, routing signed-out users to login, the reminder bubble,
 * the update offer with download and install, an ignored version, opening a clicked push message,
 * the network-error toast and double back to exit. Every launched controller is recorded so that
 * @After can destroy those still alive. Sticky events are cleared so that one test's MyBubbleCheck
 * does not reach the next.
 */
package com.valdelio.ebooksystem.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.event.MainViewPagerToggleEvent;
import com.valdelio.ebooksystem.event.MyBubbleCheck;
import com.valdelio.ebooksystem.service.LogService;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.coupon.AddNewCouponActivity;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;
import com.valdelio.ebooksystem.utils.checkApp.UpdateAgent;
import com.valdelio.ebooksystem.xinge.XGpushInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.tencent.android.tpush.XGPushBaseReceiver.*;
import static com.valdelio.ebooksystem.Await.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private String base;
    /**
     * Controllers launched during the current test, kept so closeActivities can tear down any the
     * test left alive.
     */
    private final java.util.List<ActivityController<MainActivity>> launched = new java.util.ArrayList<>();

    @Before
    public void startServer() throws Exception {
        base = BackendStub.start();
        ZaxueService.setBaseUrl(base);
        LogService.setBaseUrl(base);
        BackendStub.signIn("u1");
    }

    @After
    public void closeActivities() {
        // Sticky events stay on the default bus across tests, and a subscriber that registers
        // later receives them; clearing them keeps this test's MyBubbleCheck from reaching the
        // next test's activity.
        EventBus.getDefault().removeAllStickyEvents();
        for (ActivityController<MainActivity> controller : launched) {
            // A test may already have destroyed its controller, as ignoredVersionIsNotOfferedAgain
            // does, so those are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        // setup drives the activity through create, start, resume and visible, so it is on screen
        // by the time the test gets it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        return controller;
    }

    @Test
    public void signedUserGetsFourTabsThatNavAndEventsSwitch() throws Exception {
        final MainActivity activity = launch(null).get();
        // The adapter only appears once the signed-in path has finished; the signed-out and
        // failed-request tests show it stays null otherwise.
        waitFor(() -> activity.viewPager.getAdapter() != null);
        PagerAdapter adapter = activity.viewPager.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) titles.append(adapter.getPageTitle(i)).append(' ');
        assertEquals("首页 题库 课程 我的 ", titles.toString());
        // The user type 1 reported by the stub has been stored in shared preferences during
        // launch.
        assertEquals(1, SharedPreferenceUtil.getUserType());

        // A click and an event must lead to the same state: the course nav item selects page 2,
        // and a MainViewPagerToggleEvent with index 3 selects page 3 and moves the checked nav
        // item.
        activity.findViewById(R.id.course).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        EventBus.getDefault().post(new MainViewPagerToggleEvent(3));
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertTrue(((CheckedTextView) activity.findViewById(R.id.userCenter)).isChecked());
        assertFalse(((CheckedTextView) activity.findViewById(R.id.course)).isChecked());
        // u1 holds a card that expires in 3 days
        waitFor(() -> activity.bubbleImg.getVisibility() == View.VISIBLE);
        waitFor(() -> activity.splash == null);
    }

    @Test
    public void redeemedCouponOpensTheCourseTab() throws Exception {
        final MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(AddNewCouponActivity.Author_code, 121212)).get();
        waitFor(() -> activity.viewPager.getAdapter() != null);
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void unsignedUserIsRoutedToLoginWithPreferencesCleared() throws Exception {
        // The preferences are filled first so the test can see that the signed-out path clears
        // them.
        BackendStub.signIn(null);
        SharedPreferenceUtil.setFocusTag("t1");
        SharedPreferenceUtil.setUserType(1);
        final Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = launch(null).get();
        // The login page is started through the application, so the started intent is read from
        // the application's shadow rather than the activity's.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra(CommonWebPageActivity.URL).startsWith(base + "/index.php?c=passportctrl&m=show_login_page"));
        assertFalse(SharedPreferenceUtil.isFocusTagSelected());
        assertEquals(0, SharedPreferenceUtil.getUserType());
        assertNull(activity.viewPager.getAdapter());
    }

    @Test
    public void bubbleFollowsUnreadPushWhenNoCardExpires() throws Exception {
        // Signed out, no expiring card is reported, so only the saved unread push message decides
        // the bubble.
        BackendStub.signIn(null);
        final MainActivity activity = launch(null).get();
        new XGpushInfo(0, "", "t", "c", "webview", "/u", 1L, false).save();
        // The check is posted as a sticky event, so an activity that registers after the post
        // still receives it.
        EventBus.getDefault().postSticky(new MyBubbleCheck());
        waitFor(() -> activity.bubbleImg.getVisibility() == View.VISIBLE);
        // alreadyRead marks the saved message read by matching its fields, after which a new check
        // must hide the bubble.
        XGpushInfo.alreadyRead("", "webview", "t", "c");
        EventBus.getDefault().postSticky(new MyBubbleCheck());
        waitFor(() -> activity.bubbleImg.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void newerVersionIsOfferedThenDownloadedAndInstalled() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        launch(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog shows the version name and code joined as 1.1.0-2, the same values
        // ZaxueServiceTest reads from the stub's update info.
        assertEquals("1.1.0-2", ((TextView) offer.findViewById(R.id.updateVersion)).getText().toString());
        assertEquals("修复已知问题，提升播放稳定性", ((TextView) offer.findViewById(R.id.updateInfo)).getText().toString());

        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only an ACTION_VIEW intent counts, since the queue may hold others. The install intent
        // points at the downloaded file, whose length must equal the 204800 bytes the stub serves.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(204800, new java.io.File(install.getData().getPath()).length());
    }

    @Test
    public void ignoredVersionIsNotOfferedAgain() throws Exception {
        ActivityController<MainActivity> first = launch(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog offer = ShadowDialog.getLatestDialog();
        // Ignoring dismisses the dialog and stores version code 2 as the ignored version.
        offer.findViewById(R.id.ignoreThisVersion).performClick();
        assertFalse(offer.isShowing());
        assertEquals(2, UpdateAgent.getIgnoreVersion());
        first.pause().stop().destroy();

        // The second launch is judged through the stub's request log. Once a new update request
        // has been seen and the looper has run for a while, the latest dialog must still be the
        // first one, so no new offer was shown.
        final int asked = countUpdateRequests();
        launch(null);
        waitFor(() -> countUpdateRequests() > asked);
        idle(300);
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clickedPushOpensItsRoute() throws Exception {
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_CLICKED).putExtra(EXTRA_TITLE, "t").putExtra(EXTRA_CONTENT, "c")
                .putExtra(EXTRA_CUSTOM_CONTENT, "{\"op_tn\":\"webview\",\"url\":\"/index.php?c=news&m=show_page\",\"img\":\"\"}");
        MainActivity activity = launch(opened).get();
        // The route is started during launch, so it is already queued when launch returns; the
        // relative URL from the custom content has been joined with the base URL.
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(base + "/index.php?c=news&m=show_page", route.getStringExtra(CommonWebPageActivity.URL));

        // a message sent without custom content opens just the app
        MainActivity plain = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_CLICKED).putExtra(EXTRA_TITLE, "t").putExtra(EXTRA_CONTENT, "c")).get();
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    @Test
    public void failedUserCenterRequestIsShown() throws Exception {
        // The test expects the connection to port 1 to fail, so the user centre request errors;
        // the error appears as a toast, and no tabs are built.
        ZaxueService.setBaseUrl("http://127.0.0.1:1");
        MainActivity activity = launch(null).get();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.viewPager.getAdapter());
    }

    @Test
    public void backTwiceWithinTheDelayLeaves() throws Exception {
        MainActivity activity = launch(null).get();
        // The first back press only shows a toast; a second press straight after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private int countUpdateRequests() {
        int n = 0;
        // Counts stub requests whose m parameter is get_update_info, so a new update check shows
        // up as a higher count.
        for (java.util.Map<String, String> r : BackendStub.requests()) if ("get_update_info".equals(r.get("m"))) n++;
        return n;
    }

    /**
     * Idles the main looper, waits for background work to post more tasks, then idles again so
     * those tasks run too.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
