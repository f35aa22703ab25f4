/*
 * Immutable tab index, set once; nothing here checks it against the tab count.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: moves the main window to the tab at index.
 */
public class MainViewPagerToggleEvent {
    private final int index;

    public MainViewPagerToggleEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
