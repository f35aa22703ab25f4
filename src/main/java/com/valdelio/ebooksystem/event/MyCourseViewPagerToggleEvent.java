/*
 * Immutable page index, set once; nothing here checks it against the page count.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: moves the my-course tab to the page at index.
 */
public class MyCourseViewPagerToggleEvent {
    private final int index;

    public MyCourseViewPagerToggleEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
