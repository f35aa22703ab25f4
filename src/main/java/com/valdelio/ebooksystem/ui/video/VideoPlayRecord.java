package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Where a lesson was left off (one row per lesson) and what is needed to play it again.
 */
public class VideoPlayRecord extends BaseModel {
    public String lessonId;
    public String lessonTitle;
    public String videoId;
    public String videoUrl;
    public String audioUrl;
    public int lessonIndex;
    public String duration;
    public String sectionName;
    public int sectionId;
    public String courseTitle;
    public String courseId;
    public String courseUrl;
    public String coursePicUrl;
    public long durationTimeStamp;
    long videoPlayProgress;

    /**
     * Saves the lesson's record, keeping the play progress of an existing one (a new one starts
     * at videoPlayProgress), and notes it as the course's last opened lesson.
     */
    public static VideoPlayRecord createOrUpdate(String courseId, String courseUrl, String courseTitle, String lessonId,
                                                 String lessonTitle, int lessonIndex, String duration, String videoId,
                                                 String videoUrl, String audioUrl, String coursePicUrl,
                                                 String sectionName, int sectionId, long videoPlayProgress) {
        VideoPlayRecord record = fromId(lessonId);
        if (record == null) {
            record = new VideoPlayRecord();
            record.lessonId = lessonId;
            record.videoPlayProgress = videoPlayProgress;
        }
        record.courseId = courseId;
        record.courseUrl = courseUrl;
        record.courseTitle = courseTitle;
        record.lessonTitle = lessonTitle;
        record.lessonIndex = lessonIndex;
        record.duration = duration;
        record.videoId = videoId;
        record.videoUrl = videoUrl;
        record.audioUrl = audioUrl;
        record.coursePicUrl = coursePicUrl;
        record.sectionName = sectionName;
        record.sectionId = sectionId;
        record.save();
        CourseOpenRecord open = new CourseOpenRecord();
        open.courseId = courseId;
        open.lessonId = lessonId;
        open.save();
        return record;
    }

    public static VideoPlayRecord fromId(String lessonId) {
        return SQLite.select().from(VideoPlayRecord.class).where(VideoPlayRecord_Table.lessonId.eq(lessonId)).querySingle();
    }

    /**
     * The record of the lesson last opened in the course, or null.
     */
    public static VideoPlayRecord getLastOpenLesson(String courseId) {
        CourseOpenRecord open = SQLite.select().from(CourseOpenRecord.class)
                .where(CourseOpenRecord_Table.courseId.eq(courseId)).querySingle();
        return open == null ? null : fromId(open.lessonId);
    }

    public long getVideoPlayProgress() {
        return videoPlayProgress;
    }

    public void setVideoPlayProgress(long videoPlayProgress) {
        this.videoPlayProgress = videoPlayProgress;
    }

    public long getDurationTimeStamp() {
        return durationTimeStamp;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
