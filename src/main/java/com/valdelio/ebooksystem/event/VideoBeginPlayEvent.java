/*
 * Has no fields, so subscribers learn only that playback started.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: a lesson began to play.
 */
public class VideoBeginPlayEvent {
    public VideoBeginPlayEvent(String courseId, String lessonId) {
    }
}
