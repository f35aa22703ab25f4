/*
 * Holds the tab channels parsed from the server by field name; isDataEmpty counts a missing list
 * as empty, so callers need no null check of their own.
 */
package com.valdelio.ebooksystem.model.home;

import com.valdelio.ebooksystem.model.Course;

import java.util.List;

/**
 * The home tabs: one channel per tab and the index of the tab to show first.
 */
public class HomeTablayoutData {
    private String status;
    private int focus_channel_id;
    private List<Course> channel_arr;

    public String getStatus() {
        return status;
    }

    public int getFocus_channel_id() {
        return focus_channel_id;
    }

    public List<Course> getChannel_arr() {
        return channel_arr;
    }

    public boolean isDataEmpty() {
        return channel_arr == null || channel_arr.isEmpty();
    }
}
