/*
 * Holds the courseId column as a typed property, which CourseOpenRecord_Adapter uses to match a
 * record's row.
 */
package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for queries on CourseOpenRecord.
 */
public final class CourseOpenRecord_Table {
  public static final Property<String> courseId = new Property<String>(CourseOpenRecord.class, "courseId");
}
