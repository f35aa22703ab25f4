/*
 * Checks how HouCatalogAdapter renders a course catalogue in a StickyListHeadersListView and how
 * its download icon drives OfflineResourceManager. setUp points the service at BackendStub and
 * signs in user u1. show builds the list from the lessons of course c1 and lays it out, and row,
 * view and icon reach into the rendered wrapper rows. One test walks through section headers,
 * audition labels, title colours, the download toggle and a recycled row. The other shows that a
 * tap while logged out opens the login page instead of queueing a download.
 */
package com.valdelio.ebooksystem.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.backend.BackendStub;
import com.valdelio.ebooksystem.model.detail.Lesson;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.offlineResource.OfflineResourceManager;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;
import com.valdelio.ebooksystem.ui.web.CommonWebPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

import static com.valdelio.ebooksystem.offlineResource.OfflineResourceManagerTest.lessons;
import static com.valdelio.ebooksystem.offlineResource.OfflineResourceManagerTest.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouCatalogAdapterTest {
    private Activity activity;
    private StickyListHeadersListView list;
    private HouCatalogAdapter adapter;

    @Before
    public void setUp() throws Exception {
        ZaxueService.setBaseUrl(BackendStub.start());
        signIn("u1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Course c1, not bought: 第一章 (l1 free, l2 paid), an empty 第二章, 第三章 (l3 not out yet). */
    private void show(boolean isLogin) {
        List<Lesson> lessons = lessons("c1");
        list = new StickyListHeadersListView(activity);
        // With the course not bought, the asserts below expect the paid l2 row and the unreleased
        // l3 row to hide their download icon.
        adapter = new HouCatalogAdapter(lessons, false, isLogin, list, activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the list lay out its rows, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WrapperView row(int position) {
        // Each child of the wrapped list is a WrapperView that pairs an optional header with the
        // item view. Positions count adapter rows, including the hidden row of the empty chapter.
        return (WrapperView) list.getWrappedList().getChildAt(position);
    }

    private View view(int position, int id) {
        return row(position).getItem().findViewById(id);
    }

    private int icon(int position) {
        // Returns the resource id the icon's drawable was created from, so asserts can compare it
        // against R.mipmap constants.
        return shadowOf(((ImageView) view(position, R.id.downloadStateIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowSectionsAuditionAndDownloadStateAndTheIconTogglesTheDownload() {
        VideoPlayRecord watched = new VideoPlayRecord();
        watched.lessonId = "l2";
        watched.durationTimeStamp = 1000;
        // 950 of a 1000 duration counts as watched for l2, and the asserts tie that to the green
        // title colour. Unwatched l1 stays grey.
        watched.setVideoPlayProgress(950);
        watched.save();
        show(true);

        assertEquals("第一章 逻辑填空", ((TextView) row(0).getHeader()).getText().toString());
        assertFalse(row(1).hasHeader());
        // The empty second chapter still takes row 2, with its item view hidden.
        assertEquals(View.GONE, row(2).getItem().getVisibility());
        assertEquals("第三章 语句表达", ((TextView) row(3).getHeader()).getText().toString());
        assertEquals(Color.parseColor("#7d7d7d"), ((TextView) view(0, R.id.title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#399e74"), ((TextView) view(1, R.id.title)).getCurrentTextColor());
        assertEquals(View.VISIBLE, view(0, R.id.audition).getVisibility());
        assertEquals(View.GONE, view(1, R.id.audition).getVisibility());
        assertEquals(View.INVISIBLE, view(1, R.id.downloadStateIcon).getVisibility());
        assertEquals(View.INVISIBLE, view(3, R.id.downloadStateIcon).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.downloadStateIcon).getVisibility());
        assertEquals(R.mipmap.ic_start_dwonload, icon(0));

        // The first tap queues resource v_l1 for lesson l1. The icon changes only after
        // updateItemByResId refreshes the row, and a second tap pauses the download.
        view(0, R.id.downloadStateIcon).performClick();
        assertEquals(OfflineResource.Status.DOWNLOAD_PENDING, OfflineResourceManager.queryById("v_l1").get(0).getStatus());
        adapter.updateItemByResId("v_l1");
        assertEquals(R.mipmap.ic_download_wating, icon(0));
        view(0, R.id.downloadStateIcon).performClick();
        assertEquals(OfflineResource.Status.DOWNLOAD_PAUSED, OfflineResourceManager.queryById("v_l1").get(0).getStatus());

        // Marking the stored resource as finished and refreshing the row replaces the icon with a
        // downloaded text label.
        OfflineResource done = OfflineResourceManager.queryById("v_l1").get(0);
        done.setStatus(OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
        done.save();
        adapter.updateItemByResId("v_l1");
        assertEquals(View.INVISIBLE, view(0, R.id.downloadStateIcon).getVisibility());
        assertEquals("已下载", ((TextView) view(0, R.id.downloadStateText)).getText().toString());
        assertEquals(View.VISIBLE, view(0, R.id.downloadStateText).getVisibility());

        VideoPlayRecord half = new VideoPlayRecord();
        half.lessonId = "l1";
        half.durationTimeStamp = 1000;
        half.setVideoPlayProgress(500);
        half.save();
        // a partly watched lesson shown in the recycled row of a watched one
        View reused = adapter.getView(0, row(1).getItem(), list);
        assertEquals(Color.parseColor("#7d7d7d"), ((TextView) reused.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void tapWithoutLoginOpensTheLoginPage() {
        show(false);
        // No OfflineResource may be created for v_l1 when the tap is redirected to the login page.
        view(0, R.id.downloadStateIcon).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(CommonWebPageActivity.URL).contains("m=show_login_page"));
        assertTrue(OfflineResourceManager.queryById("v_l1").isEmpty());
    }
}
