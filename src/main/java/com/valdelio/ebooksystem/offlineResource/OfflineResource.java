/*
 * Persists one downloadable lesson medium per user through DBFlow, whose BaseModel gives it
 * save(). A row starts as NOT_DOWNLOAD, built from a lesson. OfflineResourceManager then moves its
 * status through PENDING and RUNNING to SUCCESSFUL, FAILED or PAUSED, saving after each step.
 * Meanwhile the download task sets path and the byte counts that getProgress turns into a
 * percentage.
 */
package com.valdelio.ebooksystem.offlineResource;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.valdelio.ebooksystem.db.UserInfo;
import com.valdelio.ebooksystem.utils.DataUtil;

/**
 * A lesson's media kept for offline use, per user (key resId + userId). The group is the course.
 */
public class OfflineResource extends BaseModel {
    /**
     * VIDEO is the only kind, and queryOrCreateByLesson always passes it.
     */
    public enum Type {VIDEO}

    /**
     * The manager treats a row as ready only when it is DOWNLOAD_SUCCESSFUL and its file is
     * present at path. A SUCCESSFUL row whose file is gone is downloaded again by add.
     */
    public enum Status {NOT_DOWNLOAD, DOWNLOAD_PENDING, DOWNLOAD_RUNNING, DOWNLOAD_PAUSED, DOWNLOAD_FAILED, DOWNLOAD_SUCCESSFUL}

    private String resId;
    private String userId;
    private Type type;
    private Status status;
    private String url;
    private String audioUrl;
    /**
     * path stays null until the manager's download task names the file userId_resId in the offline
     * directory. Once set it is kept, so a later download reuses the same file.
     */
    private String path;
    private String name;
    /**
     * lessonIndex and sectionId order a course's rows in queryByGroup: by section first, then by
     * lesson.
     */
    private int lessonIndex;
    private String lessonId;
    private String groupName;
    private String groupId;
    private String groupUrl;
    private String iconUrl;
    private String sectionName;
    private int sectionId;
    private String mediaTimeLen;
    /**
     * localSize is the bytes on disk and remoteSize the total. Both are copied from the download's
     * counts at each progress event and at the finish, and both stay 0 before the first event.
     */
    private long localSize;
    private long remoteSize;
    /**
     * Both times come from DataUtil.getCurrentTime(). updateTime is rewritten on every status
     * save; createTime only by the full constructor or setCreateTime.
     */
    private long createTime;
    private long updateTime;

    /**
     * DBFlow needs this empty constructor to build the rows it reads; it sets nothing, so every
     * field stays null or 0 until filled.
     */
    public OfflineResource() {
    }

    /**
     * A resource not downloaded yet, owned by the signed-in user ("" when nobody is).
     */
    public OfflineResource(String resId, Type type, String url, String audioUrl, String name, int lessonIndex,
                           String lessonId, String mediaTimeLen, String sectionName, int sectionId,
                           String groupName, String groupId, String groupUrl, String iconUrl) {
        // The owner is looked up once, here, so a row built before sign-in keeps the empty user id
        // even after a user signs in.
        UserInfo user = UserInfo.getCurrentUserInfo();
        this.resId = resId;
        this.userId = user != null ? user.userId : "";
        this.type = type;
        this.status = Status.NOT_DOWNLOAD;
        this.url = url;
        this.audioUrl = audioUrl;
        this.name = name;
        this.lessonIndex = lessonIndex;
        this.lessonId = lessonId;
        this.mediaTimeLen = mediaTimeLen;
        this.sectionName = sectionName;
        this.sectionId = sectionId;
        this.groupName = groupName;
        this.groupId = groupId;
        this.groupUrl = groupUrl;
        this.iconUrl = iconUrl;
        this.createTime = this.updateTime = DataUtil.getCurrentTime();
    }

    /**
     * Downloaded share in percent, 0 while the size is unknown.
     */
    public float getProgress() {
        // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.0. The float factor keeps
        // fractions, so 1 of 3 bytes gives about 33.3 rather than 33.
        return remoteSize > 0 ? localSize * 100f / remoteSize : 0;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getMediaTimeLen() {
        return mediaTimeLen;
    }

    public void setMediaTimeLen(String mediaTimeLen) {
        this.mediaTimeLen = mediaTimeLen;
    }

    public long getLocalSize() {
        return localSize;
    }

    public void setLocalSize(long localSize) {
        this.localSize = localSize;
    }

    public long getRemoteSize() {
        return remoteSize;
    }

    public void setRemoteSize(long remoteSize) {
        this.remoteSize = remoteSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
