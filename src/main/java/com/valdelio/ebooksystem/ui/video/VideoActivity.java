/*
 * Opens the video screen in one of two ways: startCourse puts a course url in the intent,
 * startOffline puts a course id and a lesson id. onCreate either shows VideoFragment straight from
 * the ids, or first fetches the course detail on an io thread and shows the fragment on the main
 * thread. A course with no basic info or a failed request closes the screen, and so does any
 * FinishActivityEvent.
 */
package com.valdelio.ebooksystem.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.event.FinishActivityEvent;
import com.valdelio.ebooksystem.model.detail.CourseDetailData;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseActivity;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;

import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * Hosts VideoFragment for a course url or a downloaded lesson; closes on FinishActivityEvent.
 */
public class VideoActivity extends BaseActivity {
    static final String COURSE_URL = "course_url";
    static final String COURSE_ID = "course_id";
    static final String LESSON_ID = "lesson_id";

    public static void startCourse(Context context, String courseUrl) {
        start(context, new Intent(context, VideoActivity.class).putExtra(COURSE_URL, courseUrl));
    }

    public static void startOffline(Context context, String courseId, String lessonId) {
        start(context, new Intent(context, VideoActivity.class).putExtra(COURSE_ID, courseId).putExtra(LESSON_ID, lessonId));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as an application or service needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the video screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, true, true);
        String courseUrl = getIntent().getStringExtra(COURSE_URL);
        // No course url means the offline entry: the fragment gets the course and lesson ids
        // straight from the intent and no request is made.
        if (courseUrl == null) {
            show(VideoFragment.newInstance(getIntent().getStringExtra(COURSE_ID), getIntent().getStringExtra(LESSON_ID)));
            return;
        }
        ZaxueService.getCourseDetail(courseUrl).compose(RxUtil.<CourseDetailData>mainAsync()).subscribe(new Action1<CourseDetailData>() {
            @Override
            public void call(CourseDetailData courseDetailData) {
                // A reply without basic info counts as a course that doesn't exist: a toast, then
                // the screen closes instead of showing an empty player.
                if (courseDetailData.getCourse_basic_info() == null) {
                    App.ShowToast("课程不存在");
                    finish();
                } else {
                    show(VideoFragment.newInstance(courseDetailData));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Either way the screen closes, so a failed load never leaves an empty activity
                // open.
                ErrorManager.handle(throwable);
                finish();
            }
        });
    }

    private void show(Fragment fragment) {
        // The request can finish after the user has left, and isFinishing keeps a fragment from
        // being added to a closing screen. commitAllowingStateLoss lets a late callback commit
        // after state has been saved, where commit would throw.
        if (isFinishing()) return;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        finish();
    }
}
