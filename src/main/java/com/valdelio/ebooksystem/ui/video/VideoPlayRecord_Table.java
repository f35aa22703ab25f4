/*
 * Typed column handles for VideoPlayRecord's lessonId and courseId, used in where clauses such as
 * the lessonId lookup in fromId.
 */
package com.valdelio.ebooksystem.ui.video;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for queries on VideoPlayRecord.
 */
public final class VideoPlayRecord_Table {
  public static final Property<String> lessonId = new Property<String>(VideoPlayRecord.class, "lessonId");
  public static final Property<String> courseId = new Property<String>(VideoPlayRecord.class, "courseId");
}
