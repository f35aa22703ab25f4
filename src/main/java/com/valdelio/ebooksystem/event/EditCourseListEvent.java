/*
 * Immutable: both fields are final and set only in the constructor, so one instance can go to many
 * subscribers unchanged.
 */
package com.valdelio.ebooksystem.event;

import com.valdelio.ebooksystem.ui.myCourse.MyCourseType;

/**
 * EventBus message: a my-course list (null type: every list) enters or leaves edit mode.
 */
public class EditCourseListEvent {
    private final MyCourseType type;
    private final boolean editing;

    public EditCourseListEvent(MyCourseType type, boolean editing) {
        this.type = type;
        this.editing = editing;
    }

    public MyCourseType getType() {
        return type;
    }

    public boolean isEditing() {
        return editing;
    }
}
