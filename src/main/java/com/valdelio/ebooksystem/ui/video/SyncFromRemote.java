package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.valdelio.ebooksystem.db.UserInfo;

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

    SyncFromRemote() {
    }

    public SyncFromRemote(long beginTime, long duration) {
        UserInfo user = UserInfo.getCurrentUserInfo();
        this.beginTime = beginTime;
        this.duration = duration;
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
}
