/*
 * Holds one lesson as the course screens receive it, plus view flags the lists set on it.
 * OfflineResourceManager.queryOrCreateByLesson turns a Lesson into an offline row: videoId becomes
 * the resource id and videoUrl the url it resolves. The course and section fields become the row's
 * group and section.
 */
package com.valdelio.ebooksystem.model.detail;

/**
 * A lesson of a course, as listed under its section. canplay and playing are view state set by
 * the lists; an empty item stands for a section without lessons, so its header still shows.
 */
public class Lesson {
    /**
     * The server-fed fields have no setters, so besides the constructor only a reflective reader
     * such as Gson can fill them. Whatever it leaves out stays null, 0 or false.
     */
    private String courseId;
    private String courseUrl;
    private String courseTitle;
    private String lessonId;
    private String title;
    private int lessonIndex;
    private String videoId;
    private String videoUrl;
    private String audioUrl;
    private String imgSrc;
    private String duration;
    private int sectionId;
    private String sectionTitle;
    /**
     * type, beginTimeDay, isVideoReady and isFree are set by no code shown here, not even the
     * constructor, so a Lesson built with the constructor reports null and false for them.
     */
    private String type;
    private String beginTimeDay;
    private boolean isVideoReady;
    private boolean isFree;
    /**
     * transient keeps these view flags out of Java serialization and, by default, out of Gson, so
     * they never travel with the lesson's data.
     */
    private transient boolean canplay;
    private transient boolean playing;
    public transient boolean isEmptyItem;

    public Lesson() {
    }

    public Lesson(String courseId, String courseUrl, String courseTitle, String lessonId, String title, int lessonIndex,
                  String videoId, String videoUrl, String audioUrl, String imgSrc, String duration, int sectionId,
                  String sectionTitle) {
        this.courseId = courseId;
        this.courseUrl = courseUrl;
        this.courseTitle = courseTitle;
        this.lessonId = lessonId;
        this.title = title;
        this.lessonIndex = lessonIndex;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.imgSrc = imgSrc;
        this.duration = duration;
        this.sectionId = sectionId;
        this.sectionTitle = sectionTitle;
    }

    /**
     * Package-private, so only code in model.detail can move a lesson to another section; it
     * changes sectionId and sectionTitle together.
     */
    void setSection(int sectionId, String sectionTitle) {
        this.sectionId = sectionId;
        this.sectionTitle = sectionTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getDuration() {
        return duration;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getType() {
        return type;
    }

    public String getBeginTimeDay() {
        return beginTimeDay;
    }

    public boolean getIsVideoReady() {
        return isVideoReady;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
