/*
 * Each record is saved locally when made and later sent in bulk by syncRemote. syncRemote reads
 * every row with synced false, turns the rows into a JSON array and posts it. On status "0" it
 * marks those same objects synced and saves them. A failed send is only logged, so its rows stay
 * unsynced and go out again on the next call.
 */
package com.valdelio.ebooksystem.ui.video;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.model.StatusData;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.utils.Trace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A stretch of study time (seconds into a video) of the signed-in user, kept until it is sent to
 * the server (synced).
 */
public class SyncFromRemote extends BaseModel {
    long id;
    long beginTime;
    long endTime;
    long duration;
    String courseId;
    String videoId;
    String userId;
    boolean synced;

    /**
     * No-arg constructor used by SyncFromRemote_Adapter.newInstance when rows are loaded.
     */
    SyncFromRemote() {
    }

    public SyncFromRemote(long beginTime, long duration) {
        UserInfo user = UserInfo.getCurrentUserInfo();
        this.beginTime = beginTime;
        this.duration = duration;
        // With nobody signed in, the user id is the empty string, not null.
        this.userId = user != null ? user.userId : "";
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Sends the saved records not synced yet to the server in the background; once it accepts
     * them they are marked synced.
     */
    public static void syncRemote() {
        // The query runs on the calling thread; only the network call and the handling of its
        // reply use the io scheduler.
        final List<SyncFromRemote> records = SQLite.select().from(SyncFromRemote.class)
                .where(SyncFromRemote_Table.synced.eq(false)).queryList();
        if (records.isEmpty()) return;
        List<Map<String, Object>> data = new ArrayList<>();
        for (SyncFromRemote r : records) {
            // LinkedHashMap keeps the keys in this order in the JSON, so each element reads like
            // {"user_id":"u1","course_id":"c1","video_id":"v1","begin_time":10,"end_time":70,"duration":60}.
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", r.userId);
            row.put("course_id", r.courseId);
            row.put("video_id", r.videoId);
            row.put("begin_time", r.beginTime);
            row.put("end_time", r.endTime);
            row.put("duration", r.duration);
            data.add(row);
        }
        ZaxueService.syncLearnRecord(new Gson().toJson(data)).subscribeOn(Schedulers.io())
                .subscribe(new Action1<StatusData>() {
                    @Override
                    public void call(StatusData status) {
                        // Any status other than "0" leaves every record unsynced for a later call.
                        if (!"0".equals(status.getStatus())) return;
                        for (SyncFromRemote r : records) {
                            // The list from the query is updated in place, and save writes each
                            // row back by its id.
                            r.synced = true;
                            r.save();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Trace.e("syncRemote: " + throwable);
                    }
                });
    }
}
