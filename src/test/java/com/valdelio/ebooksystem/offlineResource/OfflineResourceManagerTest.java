/*
 * Runs OfflineResourceManager end to end against BackendStub. Before each test ZaxueService is
 * pointed at the stub and a signed-in UserInfo row is saved; a test then fetches a course's
 * lessons, turns them into OfflineResource rows and queues them for download. The follow helper
 * steps the main looper one task at a time while re-reading the stored row, so every status change
 * is recorded in order. The test also checks the file path and size, the progress, group queries
 * and that rows belong to the signed-in user, since signing in another user hides them.
 */
package com.valdelio.ebooksystem.offlineResource;

import android.os.Looper;

import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.common.Def;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.service.ZaxueService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.valdelio.ebooksystem.offlineResource.OfflineResource.Status.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineResourceManagerTest {
    @Before
    public void setUp() throws Exception {
        ZaxueService.setBaseUrl(BackendStub.start());
        signIn("u1");
    }

    /**
     * The test relies on the newest logged-in UserInfo, by loginTime, being taken as the current
     * user; nanoTime keeps a later signIn ordered after an earlier one within the same test.
     */
    public static void signIn(String userId) {
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.isLogin = true;
        user.loginTime = System.nanoTime();
        user.save();
    }

    public static List<Lesson> lessons(String courseId) {
        // Blocks until the course detail arrives and returns its formatted lesson list.
        return ZaxueService.getCourseDetail("/index.php?c=course_ctrl&m=get_course_detail&course_id=" + courseId)
                .toBlocking().single().getFormattedListData();
    }

    /** Runs the main thread's work one task at a time, noting each status the row takes, until it ends. */
    static List<OfflineResource.Status> follow(String resId) throws InterruptedException {
        List<OfflineResource.Status> seen = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            // get(0) assumes the row exists, which holds because follow is only called after add.
            OfflineResource.Status status = OfflineResourceManager.queryById(resId).get(0).getStatus();
            // Statuses are enum constants, so identity comparison is enough. Only changes are
            // kept, so a row that stays running across many tasks appears once.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != status) seen.add(status);
            if (status == DOWNLOAD_SUCCESSFUL || status == DOWNLOAD_FAILED) break;
            // Running a single task rather than idling the whole looper lets the loop read each
            // status before the next task can overwrite it. When the looper is empty the thread
            // sleeps 2 ms so background work can post more.
            if (main.isIdle()) Thread.sleep(2); else main.runOneTask();
        }
        return seen;
    }

    @Test
    public void addedLessonDownloadsForItsUserAndTheRefusedOneFails() throws Exception {
        List<Lesson> course = lessons("c1");
        // The lesson comes back as a NOT_DOWNLOAD row; the next assertion shows that nothing is
        // stored under its id until add is called.
        OfflineResource free = OfflineResourceManager.queryOrCreateByLesson(course.get(0));
        assertEquals(NOT_DOWNLOAD, free.getStatus());
        assertTrue(OfflineResourceManager.queryById("v_l1").isEmpty());

        OfflineResourceManager.add(OfflineResourceManager.queryOrCreateByLesson(course.get(1))); // paid, not bought
        // The refused lesson goes from pending straight to failed, without ever reaching the
        // running state.
        assertEquals("[DOWNLOAD_PENDING, DOWNLOAD_FAILED]", follow("v_l2").toString());
        assertFalse(OfflineResourceManager.isResourceReady("v_l2"));
        OfflineResourceManager.add(free);
        assertEquals("[DOWNLOAD_PENDING, DOWNLOAD_RUNNING, DOWNLOAD_SUCCESSFUL]", follow("v_l1").toString());

        OfflineResource row = OfflineResourceManager.queryById("v_l1").get(0);
        // The file name joins user id and resource id, so two users downloading the same lesson
        // write separate files.
        assertEquals(new File(Def.appExternalDirForOffline(), "u1_v_l1").getPath(), row.getPath());
        assertEquals(65536, new File(row.getPath()).length());
        assertEquals(100f, row.getProgress(), 0.001f);
        assertTrue(OfflineResourceManager.isResourceReady("v_l1"));
        List<OfflineResource> group = OfflineResourceManager.queryByGroup("c1");
        assertEquals(2, group.size());
        // queryByGroup returns both the finished and the failed row of course c1, v_l1 before
        // v_l2.
        assertEquals("v_l1 v_l2", group.get(0).getResId() + " " + group.get(1).getResId());

        // Once u2 is the current user, u1's finished row reports not ready and the group query
        // comes back empty.
        signIn("u2");
        assertFalse(OfflineResourceManager.isResourceReady("v_l1"));
        assertTrue(OfflineResourceManager.queryByGroup("c1").isEmpty());
    }
}
