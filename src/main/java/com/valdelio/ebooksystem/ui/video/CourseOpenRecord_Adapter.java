/*
 * Converts CourseOpenRecord to and from table rows. bindToInsertValues writes both fields as
 * columns, loadFromCursor reads them back, and getPrimaryConditionClause finds a record's row by
 * courseId.
 */
package com.valdelio.ebooksystem.ui.video;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps CourseOpenRecord to the CourseOpenRecord table (key courseId).
 */
public final class CourseOpenRecord_Adapter extends ModelAdapter<CourseOpenRecord> {
  public CourseOpenRecord_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseOpenRecord> getModelClass() {
    return CourseOpenRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`CourseOpenRecord`";
  }

  @Override
  public final String getCreationQuery() {
    // courseId is the primary key, so the table holds at most one row per course id.
    return "CREATE TABLE IF NOT EXISTS `CourseOpenRecord`(`courseId` TEXT,`lessonId` TEXT, PRIMARY KEY(`courseId`));";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseOpenRecord model) {
    // The column names here and in loadFromCursor must match the creation query exactly.
    values.put("courseId", model.courseId);
    values.put("lessonId", model.lessonId);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseOpenRecord model) {
    // getColumnIndexOrThrow throws when the cursor lacks the column, instead of reading from a
    // wrong index.
    model.courseId = cursor.getString(cursor.getColumnIndexOrThrow("courseId"));
    model.lessonId = cursor.getString(cursor.getColumnIndexOrThrow("lessonId"));
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseOpenRecord model) {
    // Uses the courseId property from CourseOpenRecord_Table, the same column as the table's
    // primary key.
    return ConditionGroup.clause().and(CourseOpenRecord_Table.courseId.eq(model.courseId));
  }

  @Override
  public final CourseOpenRecord newInstance() {
    return new CourseOpenRecord();
  }
}
