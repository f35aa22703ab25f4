package com.valdelio.ebooksystem.event;

import com.valdelio.ebooksystem.ui.myCourse.MyCourseType;

/**
 * EventBus message: the my-course list of type enters or leaves edit mode (a null type ends every list's edit mode).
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
