package com.valdelio.ebooksystem.event;

/**
 * EventBus message: a lesson began to play.
 */
public class VideoBeginPlayEvent {
    private final String courseId;
    private final String lessonId;

    public VideoBeginPlayEvent(String courseId, String lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }
}
