/*
 * Tests MyCourseFragment, whose three tabs hold a progress page (MyCourseFragmentContent0) and
 * cache and history pages (MyCourseFragmentContent1and2). The pages are fed from VideoPlayRecord
 * and OfflineResource rows saved before or after the host is built. host commits the fragment into
 * a fresh FragmentActivity, and page switches the pager and returns the child page whose
 * user-visible hint is set. rows flattens a list into a string: a bracketed group header when
 * visible, then title/info, a plus when the check box shows, and a semicolon. The host's edit
 * button turns edit mode on and off for the current page, and in edit mode row taps check rows for
 * deletion instead of opening a video.
 */
package com.valdelio.ebooksystem.ui.myCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.event.MyCourseViewPagerToggleEvent;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.ui.video.VideoActivity;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCourseFragmentTest {
    private FragmentActivity activity;

    private MyCourseFragment host() {
        // The activity is kept so tests can read the intents it starts.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCourseFragment fragment = MyCourseFragment.newInstance(null, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private <T extends Fragment> T page(MyCourseFragment host, Class<T> type, int index) {
        host.viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Only the current page has its user-visible hint set. That is what tells apart the
            // cache and history pages, which share one class.
            if (type.isInstance(f) && f.getUserVisibleHint()) return type.cast(f);
        }
        throw new AssertionError("no visible page " + index);
    }

    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no convertView, so the text reflects the adapter's data
            // and not a recycled view.
            View row = list.getAdapter().getView(i, null, list);
            TextView group = (TextView) row.findViewById(R.id.group);
            if (group.getVisibility() == View.VISIBLE) s.append("[").append(group.getText()).append("]");
            s.append(((TextView) row.findViewById(R.id.title)).getText()).append("/")
                    .append(((TextView) row.findViewById(R.id.info)).getText())
                    .append(row.findViewById(R.id.check).getVisibility() == View.VISIBLE ? "+" : "").append(";");
        }
        return s.toString();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the binders' click debounce
    }

    private static void click(ListView list, int position) {
        // A null view is passed and the position doubles as the id; the call reaches the list's
        // item click listener.
        list.performItemClick(null, position, position);
    }

    private static VideoPlayRecord watch(String course, String lesson, long progress) {
        // Builds a record whose course URL is /c/ plus the course id. Calling it again with the
        // same course and lesson updates that record, which the repeated watch in the progress
        // test relies on.
        VideoPlayRecord r = VideoPlayRecord.createOrUpdate(course, "/c/" + course, "Course " + course, lesson,
                "Lesson " + lesson, 1, "10:00", "v" + lesson, "vu", "au", "pic", "s", 1, 0L);
        // With a duration of 1000, a progress of 950 counts as a learned lesson on the progress
        // page, while 100 or 0 does not.
        r.durationTimeStamp = 1000;
        r.setVideoPlayProgress(progress);
        r.save();
        return r;
    }

    @Test
    public void tabsEditToggleAndPageSwitching() {
        MyCourseFragment host = host();
        assertEquals(3, host.tabLayout.getTabCount());
        assertEquals("学习进度 缓存 历史", host.tabLayout.getTabAt(0).getText() + " " + host.tabLayout.getTabAt(1).getText()
                + " " + host.tabLayout.getTabAt(2).getText());
        watch("C1", "L1", 0);
        MyCourseFragmentContent1and2 history = page(host, MyCourseFragmentContent1and2.class, 2);
        // The pager's third page is the history variant of the shared class.
        assertEquals(MyCourseType.HISTORY, history.type);

        tap(host.edit);
        assertEquals("取消", host.edit.getText().toString());
        assertTrue(history.adapter.editing);
        assertEquals(View.VISIBLE, history.delete.getVisibility());
        tap(host.edit);
        assertEquals("编辑", host.edit.getText().toString());
        assertFalse(history.adapter.editing);

        // Edit mode is on when the event switches the page. The switch must reset the button text
        // and take history out of edit mode.
        tap(host.edit);
        EventBus.getDefault().post(new MyCourseViewPagerToggleEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.viewPager.getCurrentItem());
        assertEquals(1, host.tabLayout.getSelectedTabPosition());
        assertEquals("编辑", host.edit.getText().toString());
        assertFalse(history.adapter.editing);
    }

    @Test
    public void progressListsCoursesLatestFirstAndOpensThem() {
        watch("C1", "L1", 950);
        watch("C1", "L2", 100);
        watch("C2", "L3", 0);
        // Rows follow the latest save, so C1 moves ahead of C2 even though C2 was watched after
        // it. C1 shows 1 learned lesson because only L1 reached 950.
        watch("C1", "L1", 950); // opened again: its course comes first
        MyCourseFragment host = host();
        MyCourseFragmentContent0 progress = page(host, MyCourseFragmentContent0.class, 0);
        assertEquals("Course C1/已学 1 课时 · 上次学到: Lesson L1;Course C2/已学 0 课时 · 上次学到: Lesson L3;", rows(progress.list));

        click(progress.list, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // Row 1 is C2, so its course URL reaches the VideoActivity intent.
        assertEquals("/c/C2", started.getStringExtra("course_url"));
    }

    @Test
    public void progressDeletesCheckedCoursesInEditModeUntilThePageChanges() {
        watch("C1", "L1", 0);
        watch("C1", "L2", 0);
        watch("C2", "L3", 0);
        MyCourseFragment host = host();
        MyCourseFragmentContent0 progress = page(host, MyCourseFragmentContent0.class, 0);
        tap(host.edit);
        assertEquals(View.VISIBLE, progress.delete.getVisibility());
        // C2's record was saved last, so C2 is row 0 and row 1 is C1.
        click(progress.list, 1); // checks Course C1 instead of opening it
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tap(progress.delete);
        // Deleting a course removes every record of it, L1 and L2 alike. The remaining row still
        // shows its check box because edit mode is still on.
        assertEquals("Course C2/已学 0 课时 · 上次学到: Lesson L3+;", rows(progress.list));
        assertEquals(null, VideoPlayRecord.fromId("L1"));
        assertEquals(null, VideoPlayRecord.fromId("L2"));

        // Moving to the cache page ends edit mode on the progress page and hides its delete
        // button.
        page(host, MyCourseFragmentContent1and2.class, 1);
        assertFalse(progress.adapter.editing);
        assertEquals(View.GONE, progress.delete.getVisibility());
    }

    @Test
    public void historyDeletesCheckedRowsInEditMode() {
        MyCourseFragment host = host();
        // These records are saved after the host exists. The history page fetched by page still
        // lists them, newest first.
        watch("C1", "L1", 0);
        watch("C2", "L2", 0);
        MyCourseFragmentContent1and2 history = page(host, MyCourseFragmentContent1and2.class, 2);
        assertEquals("Lesson L2/Course C2;Lesson L1/Course C1;", rows(history.list));
        click(history.list, 1);
        assertEquals("/c/C1", shadowOf(activity).getNextStartedActivity().getStringExtra("course_url"));

        tap(host.edit);
        assertEquals("Lesson L2/Course C2+;Lesson L1/Course C1+;", rows(history.list));
        // Row 0 holds L2, and adapter.checked is keyed by lesson id.
        click(history.list, 0);
        assertTrue(history.adapter.checked.contains("L2"));
        tap(host.edit); // leaving edit mode clears the checks
        tap(host.edit);
        // Deleting right after re-entering edit mode removes nothing, because the checks were
        // cleared, so both rows remain.
        tap(history.delete);
        assertEquals(2, history.adapter.getCount());

        // In edit mode this tap checks L1 instead of starting a video.
        click(history.list, 1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tap(history.delete);
        assertEquals("Lesson L2/Course C2+;", rows(history.list));
        assertEquals(null, VideoPlayRecord.fromId("L1"));
        click(history.list, 0);
        tap(history.delete);
        // Deleting the last row leaves the list empty and shows the empty text view.
        assertEquals(View.VISIBLE, history.empty.getVisibility());
        assertEquals("还没有观看记录", history.empty.getText().toString());
    }

    @Test
    public void cacheGroupsDownloadedLessonsByCoursePlaysAndDeletesFiles() throws Exception {
        MyCourseFragment host = host();
        File file = File.createTempFile("lesson", ".mp4");
        // createTime is the index plus 100 for C2, so C2's lesson is newest and its group lists
        // first. Within C1, lessons go by index, L1 before L2, and R4 is still running, so it is
        // left out.
        cached("R2", "L2", 2, "C1", file.getPath(), OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
        cached("R1", "L1", 1, "C1", null, OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
        cached("R3", "L3", 1, "C2", null, OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
        cached("R4", "L4", 3, "C1", null, OfflineResource.Status.DOWNLOAD_RUNNING);
        MyCourseFragmentContent1and2 cache = page(host, MyCourseFragmentContent1and2.class, 1);
        assertEquals("[Course C2]Lesson L3/s;[Course C1]Lesson L1/s;Lesson L2/s;", rows(cache.list));

        // Row 2 is Lesson L2, the only row backed by a real file, and the intent carries its
        // course and lesson ids.
        click(cache.list, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("C1 L2", started.getStringExtra("course_id") + " " + started.getStringExtra("lesson_id"));

        tap(host.edit);
        click(cache.list, 2);
        tap(cache.delete);
        // Deleting a cached lesson also deletes its file from disk, and only the unchecked rows
        // remain.
        assertFalse(file.exists());
        assertEquals("[Course C2]Lesson L3/s+;[Course C1]Lesson L1/s+;", rows(cache.list));
    }

    /**
     * Saves a VIDEO OfflineResource for the lesson and course with the given path and status. Its
     * createTime rule is what orders the cache page.
     */
    private static void cached(String res, String lesson, int index, String course, String path, OfflineResource.Status status) {
        OfflineResource r = new OfflineResource(res, OfflineResource.Type.VIDEO, "vu", "au", "Lesson " + lesson, index,
                lesson, "10:00", "s", 1, "Course " + course, course, "/c/" + course, "pic");
        r.setPath(path);
        r.setStatus(status);
        r.setCreateTime(index + (course.equals("C2") ? 100 : 0));
        r.save();
    }
}
