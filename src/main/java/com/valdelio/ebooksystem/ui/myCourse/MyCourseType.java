/*
 * Lists the my-course pages; fromInt turns a pager index into one and throws when the index is out
 * of range.
 */
package com.valdelio.ebooksystem.ui.myCourse;

/**
 * The three pages of the my-course tab, in pager order.
 */
public enum MyCourseType {
    PROGRESS, CACHE, HISTORY;

    public static MyCourseType fromInt(int index) {
        return values()[index];
    }
}
