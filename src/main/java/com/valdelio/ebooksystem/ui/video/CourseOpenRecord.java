/*
 * Stores one course id with a lesson id; CourseOpenRecord_Adapter reads and writes the fields
 * directly.
 */
package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The lesson last opened in a course (one row per course).
 */
public class CourseOpenRecord extends BaseModel {
    String courseId;
    String lessonId;
}
