/*
 * Translates between DownloadInfo objects and rows of the DownloadInfo table for DBFlow. It
 * supplies the CREATE statement, binds the fields for writes, loads them back from a cursor and
 * matches a model to its row by taskId. Because it shares DownloadInfo's package, it can set the
 * package-private fields and call the no-argument constructor.
 */
package com.valdelio.ebooksystem.downloader;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps DownloadInfo to the DownloadInfo table (key taskId).
 */
public final class DownloadInfo_Adapter extends ModelAdapter<DownloadInfo> {
  public DownloadInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DownloadInfo> getModelClass() {
    return DownloadInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`DownloadInfo`";
  }

  @Override
  public final String getCreationQuery() {
    // taskId is the primary key, so saving a task twice updates one row; the INTEGER byte counts
    // hold the full long range.
    return "CREATE TABLE IF NOT EXISTS `DownloadInfo`(`taskId` TEXT,`url` TEXT,`filePath` TEXT,`currentBytes` INTEGER,`totalBytes` INTEGER, PRIMARY KEY(`taskId`));";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DownloadInfo model) {
    values.put("taskId", model.taskId);
    values.put("url", model.url);
    values.put("filePath", model.filePath);
    values.put("currentBytes", model.currentBytes);
    values.put("totalBytes", model.totalBytes);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, DownloadInfo model) {
    // getColumnIndexOrThrow throws when a column is absent, so the cursor must select all five
    // columns.
    model.taskId = cursor.getString(cursor.getColumnIndexOrThrow("taskId"));
    model.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
    model.filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
    model.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("currentBytes"));
    model.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("totalBytes"));
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(DownloadInfo model) {
    // Matches the row by taskId alone, so a null taskId matches no row by equality.
    return ConditionGroup.clause().and(DownloadInfo_Table.taskId.eq(model.taskId));
  }

  @Override
  public final DownloadInfo newInstance() {
    return new DownloadInfo();
  }
}
