/*
 * Converts between VideoPlayRecord objects and rows of the VideoPlayRecord table for DBFlow.
 * getCreationQuery defines the columns, bindToInsertValues copies every field into ContentValues,
 * and loadFromCursor copies each column back into a model made by newInstance.
 * getPrimaryConditionClause builds the lessonId match that finds one row for update or delete. A
 * field added to the model has to be added to the creation query, the insert binding and the
 * cursor load under the same column name.
 */
package com.valdelio.ebooksystem.ui.video;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps VideoPlayRecord to the VideoPlayRecord table (key lessonId).
 */
public final class VideoPlayRecord_Adapter extends ModelAdapter<VideoPlayRecord> {
  public VideoPlayRecord_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<VideoPlayRecord> getModelClass() {
    return VideoPlayRecord.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the name inside the SQL that DBFlow builds from it.
    return "`VideoPlayRecord`";
  }

  @Override
  public final String getCreationQuery() {
    // Columns from durationTimeStamp on came with versions 5, 11 and 12 (Migration6, VideoPlayRecordMigration11, 12).
    return "CREATE TABLE IF NOT EXISTS `VideoPlayRecord`(`lessonId` TEXT,`lessonTitle` TEXT,`videoId` TEXT,`videoUrl` TEXT,`lessonIndex` INTEGER,`duration` TEXT,`courseTitle` TEXT,`courseId` TEXT,`courseUrl` TEXT,`coursePicUrl` TEXT,`videoPlayProgress` INTEGER,`durationTimeStamp` INTEGER,`sectionId` INTEGER,`sectionName` TEXT,`audioUrl` TEXT, PRIMARY KEY(`lessonId`));";
  }

  /**
   * Every column is written, including videoPlayProgress, which is package-private on the model
   * and reachable here only because the adapter shares its package.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, VideoPlayRecord model) {
    values.put("lessonId", model.lessonId);
    values.put("lessonTitle", model.lessonTitle);
    values.put("videoId", model.videoId);
    values.put("videoUrl", model.videoUrl);
    // Primitive fields go in as plain values, so an int or long that was never set is stored as 0
    // rather than NULL.
    values.put("lessonIndex", model.lessonIndex);
    values.put("duration", model.duration);
    values.put("courseTitle", model.courseTitle);
    values.put("courseId", model.courseId);
    values.put("courseUrl", model.courseUrl);
    values.put("coursePicUrl", model.coursePicUrl);
    values.put("videoPlayProgress", model.videoPlayProgress);
    values.put("durationTimeStamp", model.durationTimeStamp);
    values.put("sectionId", model.sectionId);
    values.put("sectionName", model.sectionName);
    values.put("audioUrl", model.audioUrl);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, VideoPlayRecord model) {
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so only a
    // cursor that selects every one of these columns can be loaded here.
    model.lessonId = cursor.getString(cursor.getColumnIndexOrThrow("lessonId"));
    model.lessonTitle = cursor.getString(cursor.getColumnIndexOrThrow("lessonTitle"));
    model.videoId = cursor.getString(cursor.getColumnIndexOrThrow("videoId"));
    model.videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("videoUrl"));
    model.lessonIndex = cursor.getInt(cursor.getColumnIndexOrThrow("lessonIndex"));
    model.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
    model.courseTitle = cursor.getString(cursor.getColumnIndexOrThrow("courseTitle"));
    model.courseId = cursor.getString(cursor.getColumnIndexOrThrow("courseId"));
    model.courseUrl = cursor.getString(cursor.getColumnIndexOrThrow("courseUrl"));
    model.coursePicUrl = cursor.getString(cursor.getColumnIndexOrThrow("coursePicUrl"));
    model.videoPlayProgress = cursor.getLong(cursor.getColumnIndexOrThrow("videoPlayProgress"));
    model.durationTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("durationTimeStamp"));
    model.sectionId = cursor.getInt(cursor.getColumnIndexOrThrow("sectionId"));
    model.sectionName = cursor.getString(cursor.getColumnIndexOrThrow("sectionName"));
    model.audioUrl = cursor.getString(cursor.getColumnIndexOrThrow("audioUrl"));
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(VideoPlayRecord model) {
    // Rows are matched on lessonId alone, the primary key, so two models with the same lessonId
    // address the same row.
    return ConditionGroup.clause().and(VideoPlayRecord_Table.lessonId.eq(model.lessonId));
  }

  /**
   * Gives DBFlow an empty model that loadFromCursor then fills.
   */
  @Override
  public final VideoPlayRecord newInstance() {
    return new VideoPlayRecord();
  }
}
