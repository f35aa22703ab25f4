/*
 * Robolectric tests for the course video screen against the backend stub, covering routing,
 * rotation, touch gestures, the lesson list, locked lessons, purchase and chat hand-offs, playback
 * records and offline files. setUp saves a signed-in local user u1 and reports a connected Wi-Fi
 * network. open() starts a course through VideoActivity.startCourse and show() builds the started
 * intent, waiting for the VideoFragment placed in the content view. Every controller built is kept
 * in opened so tearDown can pause, stop and destroy it.
 */
package com.valdelio.ebooksystem.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.chat.model.applib.model.SerializableMap;
import com.valdelio.ebooksystem.chat.model.helpdesk.activity.LoginActivity;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.offlineResource.OfflineResourceManager;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.payment.PaymentActivity;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;
import com.valdelio.ebooksystem.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valdelio.ebooksystem.Await.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Path of the course detail page; a course id is appended to it, and VideoActivity and Router
     * are given the result.
     */
    private static final String DETAIL = "/index.php?c=course_ctrl&m=get_course_detail&course_id=";
    private static String base;
    /**
     * Controllers built by show(); tearDown takes each through pause, stop and destroy.
     */
    private final List<ActivityController<VideoActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        base = BackendStub.start();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        ZaxueService.setBaseUrl(base);
        UserInfo u = new UserInfo();
        u.userId = "u1";
        u.isLogin = true;
        u.save();
        // Wi-Fi is reported as the active connection, so autoplay is not blocked by a mobile
        // network unless a test changes it.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        for (ActivityController<VideoActivity> c : opened) c.pause().stop().destroy();
    }

    private static void click(VideoFragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through after a post
    }

    private static String text(VideoFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The fragment is attached to the activity's content view asynchronously, so the helper waits
     * until the fragment manager finds it.
     */
    private VideoFragment show(Intent intent) throws Exception {
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        opened.add(c);
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return (VideoFragment) c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * startCourse starts the activity from the application context, so the intent is taken from
     * the application's shadow and then built.
     */
    private VideoFragment open(String courseId) throws Exception {
        VideoActivity.startCourse(RuntimeEnvironment.getApplication(), DETAIL + courseId);
        return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns null while no video URI is set, so tests can assert that nothing is playing.
     */
    private static String playing(VideoFragment f) {
        return f.videoView.getVideoUri() == null ? null : f.videoView.getVideoUri().toString();
    }

    @Test
    public void routerOpensCourseThatRotatesAndCloses() throws Exception {
        // The course is opened through Router from a detail URL with course id c3 and a url_op
        // parameter.
        new Router(DETAIL + "c3&url_op=%7B%22tn%22%3A%22course%22%7D", null).action(RuntimeEnvironment.getApplication());
        VideoFragment f = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("国考公开课", text(f, R.id.courseTitle));
        VideoActivity activity = opened.get(0).get();

        // Rotation is simulated with configurationChange: landscape shows the full-screen
        // controller and hides the mini one, and portrait reverses this.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        opened.get(0).configurationChange(land);
        assertEquals(View.VISIBLE, f.mediaControllerFullScreen.getVisibility());
        assertEquals(View.GONE, f.mediaMiniController.getVisibility());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        opened.get(0).configurationChange(port);
        assertEquals(View.GONE, f.mediaControllerFullScreen.getVisibility());
        assertEquals(View.VISIBLE, f.mediaMiniController.getVisibility());

        click(f, R.id.back);
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a single-pointer touch event at window coordinates and sends it through the view tree
     * from the given root view.
     */
    private static void touch(View window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void fullScreenGesturesThroughTheWindowSeekAndShowTheController() throws Exception {
        // The ShadowMediaPlayer needs duration information for a URL before it can prepare it;
        // 600000 ms gives room to seek.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/l5-a.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        VideoFragment f = open("c3");
        waitFor(() -> f.videoView.isPlaying());
        View window = opened.get(0).get().getWindow().getDecorView();
        int[] at = new int[2];
        // The touch point is the centre of the fragment's view in window coordinates, because
        // events are sent to the window's decor view.
        f.getView().getLocationInWindow(at);
        float x = at[0] + f.getView().getWidth() / 2f, y = at[1] + f.getView().getHeight() / 2f;
        Configuration land = new Configuration(opened.get(0).get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        opened.get(0).configurationChange(land);
        shadowOf(Looper.getMainLooper()).idle();

        long before = f.videoView.getCurrentPosition();
        touch(window, MotionEvent.ACTION_DOWN, x, y); // the first swipe of full screen seeks forward
        // Three 30-pixel moves and an up event 90 pixels right of the start must move playback
        // forward by at least 3000 ms.
        for (int i = 1; i <= 3; i++) touch(window, MotionEvent.ACTION_MOVE, x + 30 * i, y);
        touch(window, MotionEvent.ACTION_UP, x + 90, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f.videoView.getCurrentPosition() >= before + 3000);

        f.mediaControllerFullScreen.hide();
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_UP, x, y);
        // Idling 400 ms lets delayed tap handling run before the controller is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(f.mediaControllerFullScreen.isShowing());

        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        opened.get(0).configurationChange(port);
        // In portrait the expectation depends on the current state, since a tap toggles the mini
        // controller.
        boolean shown = f.mediaMiniController.isShowing();
        touch(window, MotionEvent.ACTION_DOWN, x, y); // in portrait a tap on the video toggles the mini controller
        touch(window, MotionEvent.ACTION_UP, x, y);
        assertEquals(!shown, f.mediaMiniController.isShowing());
    }

    @Test
    public void nextLessonAfterAnEmptySectionStopsAtTheLast() throws Exception {
        SharedPreferenceUtil.setAutoPlay(false);
        VideoFragment f = open("c3"); // l5, the empty section, l6
        // Position 2 is lesson l6, the last one; neither play next nor completion may leave it.
        f.onItemClick(null, null, 2, 2);
        assertEquals("常见问题", f.title.getText().toString());
        click(f, R.id.mediacontroller_play_next);
        f.onCompletion(null);
        assertEquals("常见问题", f.title.getText().toString());
    }

    @Test
    public void autoplayWaitsForWifiInWifiOnlyMode() throws Exception {
        // Autoplay is off while the course opens so no playback starts; the network is then
        // switched to mobile data before autoplay is turned on.
        SharedPreferenceUtil.setAutoPlay(false);
        VideoFragment f = open("c3");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        SharedPreferenceUtil.setAutoPlay(true);
        assertFalse(f.autoPlay()); // mobile data in Wi-Fi-only mode
    }

    @Test
    public void lessonsListUnderSectionsAndLockedOnesExplainWhy() throws Exception {
        SharedPreferenceUtil.setAutoPlay(false);
        VideoFragment f = open("c1");
        // Title, update count, study count and the start label are joined with "|" so one
        // assertion checks all four.
        assertEquals("行测言语理解精讲|已更新3/10讲|1280人次学习|开始学习", text(f, R.id.courseTitle) + "|"
                + text(f, R.id.courseProgress) + "|" + text(f, R.id.courseCount) + "|" + text(f, R.id.studyProgress));
        VideoFragment.PlayListAdapter list = (VideoFragment.PlayListAdapter) f.playList.getAdapter();
        assertEquals(4, list.getCount()); // l1, l2, the empty second section, l3
        assertEquals("第一章 逻辑填空", ((TextView) list.getHeaderView(1, null, f.playList).findViewById(R.id.name)).getText());
        // Header ids give each row's section: l1 and l2 share section 11, the empty section 12
        // takes one row, and l3 is in section 13.
        assertEquals("[11, 11, 12, 13]", "[" + list.getHeaderId(0) + ", " + list.getHeaderId(1) + ", "
                + list.getHeaderId(2) + ", " + list.getHeaderId(3) + "]");
        assertEquals("成语辨析", ((TextView) list.getView(1, null, f.playList).findViewById(R.id.name)).getText());

        // Position 3 is a lesson that is not yet online; position 1 needs purchase, and neither
        // may start playback.
        f.onItemClick(null, null, 3, 3);
        assertEquals("视频暂未上线", toast());
        f.onItemClick(null, null, 1, 1);
        assertEquals("请先购买", toast());
        assertNull(playing(f));

        click(f, R.id.videoBuyBtn);
        Intent pay = shadowOf(opened.get(0).get()).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("[c1]", pay.getStringArrayListExtra("course_ids").toString());

        // Completing a paid course shows the buy overlay, whose service button starts the chat
        // screen with the course description, price and queue in a SerializableMap under extra
        // "0".
        f.onCompletion(null); // a paid course ends on the buy overlay
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.video_complete_buy).getVisibility());
        click(f, R.id.complete_custom);
        Intent chat = shadowOf(opened.get(0).get()).getNextStartedActivity();
        Map<String, String> course = ((SerializableMap) chat.getSerializableExtra("0")).getMap();
        assertEquals("行测言语理解精讲|99|kf1", course.get("DESC") + "|" + course.get("PRICE") + "|" + course.get("QUEUE"));
        LoginActivity service = Robolectric.buildActivity(LoginActivity.class, chat).setup().get();
        View subject = ((ViewGroup) service.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) ((ViewGroup) subject).getChildAt(0)).getText().toString().contains("行测言语理解精讲"));

        // Both the stub and the local user are signed out, so the server refuses even the free
        // lesson and the screen redirects to login.
        BackendStub.signIn(null);
        UserInfo me = UserInfo.getCurrentUserInfo();
        me.isLogin = false;
        me.save();
        VideoFragment out = open("c1");
        out.onItemClick(null, null, 0, 0); // free, but the server wants a signed-in user
        waitFor(() -> "请先登录".equals(toast()));
        Intent login = shadowOf(opened.get(1).get()).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), login.getComponent().getClassName());
        // The locked lesson and the buy button also lead to the login page when signed out.
        out.onItemClick(null, null, 1, 1);
        assertTrue(shadowOf(opened.get(1).get()).getNextStartedActivity().getStringExtra(CommonWebPageActivity.URL).contains("show_login_page"));
        click(out, R.id.videoBuyBtn);
        assertTrue(shadowOf(opened.get(1).get()).getNextStartedActivity().getStringExtra(CommonWebPageActivity.URL).contains("show_login_page"));
    }

    @Test
    public void freeLessonPlaysWithControlsAndKeepsItsRecords() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/l1-b.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Only the second URL has media information registered, so opening the first fails and
        // playback falls back to the second.
        VideoFragment f = open("c1"); // autoplay: the first url fails to open, the second plays
        waitFor(() -> f.videoView.isPlaying());
        assertEquals(base + "/files/l1-b.mp4", playing(f));
        assertEquals("实词辨析", f.title.getText().toString());

        StringBuilder speeds = new StringBuilder();
        // Five clicks walk the speed cycle once, from 1.2X up to 2.0X and back to 1.0X.
        for (int i = 0; i < 5; i++) {
            click(f, R.id.playSpeedToogle);
            speeds.append(text(f, R.id.playSpeedToogle)).append(' ');
        }
        assertEquals("1.2X 1.5X 1.7X 2.0X 1.0X ", speeds.toString());

        click(f, R.id.fav);
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(f.fav.isChecked());
        click(f, R.id.fav);
        waitFor(() -> "取消关注成功".equals(toast()));
        assertFalse(f.fav.isChecked());

        // Downloading adds an offline resource with id v_l1 for lesson l1, and the test waits
        // until the stub-served file is ready.
        click(f, R.id.downloadCurrent);
        assertEquals("已添加到缓存列表", toast());
        assertEquals("l1", OfflineResourceManager.queryById("v_l1").get(0).getLessonId());
        waitFor(() -> OfflineResourceManager.isResourceReady("v_l1"));

        // 701 and 702 are MediaPlayer's buffering start and end codes; five idle seconds then
        // accumulate play time.
        f.onInfo(null, 701, 0); // buffering opens a study-time record, then playing goes on
        f.onInfo(null, 702, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        opened.get(0).pause().stop();
        assertTrue(VideoPlayRecord.fromId("l1").getVideoPlayProgress() >= 5000);
        // Stopping saves at least 5000 ms of progress and a study record, which must be sent as
        // insert_data with the course and video ids and then marked synced.
        waitFor(() -> SQLite.select().from(SyncFromRemote.class).where(SyncFromRemote_Table.synced.eq(true)).queryList().size() == 1);
        String sent = null;
        for (Map<String, String> r : BackendStub.requests()) if ("insert_data".equals(r.get("m"))) sent = r.get("data");
        assertTrue(sent, sent.contains("\"course_id\":\"c1\"") && sent.contains("\"video_id\":\"v_l1\""));
        // Cleared after destroying so tearDown does not pause and destroy this controller again.
        opened.get(0).destroy();
        opened.clear();

        SharedPreferenceUtil.setAutoPlay(false);
        VideoFragment again = open("c1");
        assertEquals("继续学习", text(again, R.id.studyProgress));
        // With the lesson downloaded, playback uses the local file path and resumes at the saved
        // position of at least 5000 ms.
        again.onItemClick(null, null, 0, 0); // downloaded above: plays from its file, where it was left
        assertEquals(OfflineResourceManager.queryById("v_l1").get(0).getPath(), playing(again));
        assertTrue(again.videoView.getCurrentPosition() >= 5000);
    }

    @Test
    public void downloadedLessonsPlayFromTheirFilesInTurn() throws Exception {
        // Two 16-byte temp files stand in for downloaded lessons l1 and l2, each saved as a
        // successful video download of course c1 so the offline screen can list and play them.
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("lesson", ".mp4");
            Files.write(file.toPath(), new byte[16]);
            paths[i] = file.getPath();
            OfflineResource r = new OfflineResource("v_l" + (i + 1), OfflineResource.Type.VIDEO, "", "", "lesson " + (i + 1),
                    i + 1, "l" + (i + 1), "10:00", "第一章", 11, "行测言语理解精讲", "c1", DETAIL + "c1", "");
            r.setPath(paths[i]);
            r.setStatus(OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
            r.save();
        }
        // The offline screen opens course c1 at lesson l1, so the first file plays at once.
        VideoActivity.startOffline(RuntimeEnvironment.getApplication(), "c1", "l1");
        VideoFragment f = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, f.playList.getAdapter().getCount());
        assertEquals(paths[0], playing(f));
        // The share click is made to show that a tap without share info starts nothing harmful;
        // nothing is asserted after it.
        click(f, R.id.share); // no share info offline: nothing to share

        f.onCompletion(null); // no purchase needed: the next lesson follows
        assertEquals(paths[1], playing(f));
        assertEquals("lesson 2", f.title.getText().toString());
        click(f, R.id.mediacontroller_play_next); // the last lesson has no next
        assertEquals(paths[1], playing(f));
    }
}
