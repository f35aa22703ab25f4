/*
 * Immutable page number, set once; nothing here checks it, so receivers must keep it within their
 * pages.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: moves the home tab to the channel page pageNumber.
 */
public class HomeContentShowPageEvent {
    private final int pageNumber;

    public HomeContentShowPageEvent(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
