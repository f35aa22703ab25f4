/*
 * Converts SyncFromRemote to and from the table. Inserts leave out id so the table assigns it, and
 * updateAutoIncrement copies the new id back into the model. Updates and deletes go through
 * bindToContentValues and getPrimaryConditionClause, which both use that id. synced is stored as
 * the integer 1 or 0.
 */
package com.valdelio.ebooksystem.ui.video;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps SyncFromRemote to the SyncFromRemote table; the id is assigned on insert.
 */
public final class SyncFromRemote_Adapter extends ModelAdapter<SyncFromRemote> {
  public SyncFromRemote_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SyncFromRemote> getModelClass() {
    return SyncFromRemote.class;
  }

  @Override
  public final String getTableName() {
    return "`SyncFromRemote`";
  }

  @Override
  public final String getCreationQuery() {
    // userId came with version 10 (Migration10).
    return "CREATE TABLE IF NOT EXISTS `SyncFromRemote`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`beginTime` INTEGER,`endTime` INTEGER,`duration` INTEGER,`courseId` TEXT,`videoId` TEXT,`synced` INTEGER,`userId` TEXT);";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SyncFromRemote model) {
    // id is left out here so that AUTOINCREMENT picks it on insert.
    values.put("beginTime", model.beginTime);
    values.put("endTime", model.endTime);
    values.put("duration", model.duration);
    values.put("courseId", model.courseId);
    values.put("videoId", model.videoId);
    // SQLite has no boolean column type, so synced is stored as 1 or 0.
    values.put("synced", model.synced ? 1 : 0);
    values.put("userId", model.userId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SyncFromRemote model) {
    // Adds id to the insert columns for writes that target an existing row.
    values.put("id", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void updateAutoIncrement(SyncFromRemote model, Number id) {
    // Copies the id SQLite assigned into the model, so a later save of the same object matches its
    // row by id.
    model.id = id.longValue();
  }

  @Override
  public final void loadFromCursor(Cursor cursor, SyncFromRemote model) {
    model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
    model.beginTime = cursor.getLong(cursor.getColumnIndexOrThrow("beginTime"));
    model.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("endTime"));
    model.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
    model.courseId = cursor.getString(cursor.getColumnIndexOrThrow("courseId"));
    model.videoId = cursor.getString(cursor.getColumnIndexOrThrow("videoId"));
    // Only 1 reads as synced; any other stored value reads as false.
    model.synced = cursor.getInt(cursor.getColumnIndexOrThrow("synced")) == 1;
    model.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(SyncFromRemote model) {
    // Rows are matched by id alone, so a model must have been inserted or loaded before an update
    // can find its row.
    return ConditionGroup.clause().and(SyncFromRemote_Table.id.eq(model.id));
  }

  @Override
  public final SyncFromRemote newInstance() {
    return new SyncFromRemote();
  }
}
