/*
 * Immutable lesson id, set once; the constructor does not reject null.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: plays the lesson lessonId in the open player.
 */
public class PlayVideoEvent {
    private final String lessonId;

    public PlayVideoEvent(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonId() {
        return lessonId;
    }
}
