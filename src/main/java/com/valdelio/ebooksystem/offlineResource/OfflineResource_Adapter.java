/*
 * Maps OfflineResource objects to and from rows of the OfflineResource table for the DBFlow
 * ModelAdapter base class. Writes go through bindToInsertValues or bindToInsertStatement. The
 * first fills ContentValues keyed by the column properties of OfflineResource_Table. The second
 * binds the same 21 fields to the positional placeholders of the INSERT text. Reads go through
 * loadFromCursor, which finds each column by name. The two enums are stored as their constant
 * names and restored with valueOf, and a row is identified by the pair resId and userId in both
 * the composite primary key and the where clause that exists builds.
 */
package com.valdelio.ebooksystem.offlineResource;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * The column order fixed in the INSERT strings must match three other places: the offsets used in
 * bindToInsertStatement, the ContentValues keys and the order returned by
 * OfflineResource_Table.getAllColumnProperties. Adding, removing or reordering a column means
 * editing all of them together.
 */
public final class OfflineResource_Adapter extends ModelAdapter<OfflineResource> {
  /**
   * Creates an Adapter with a DatabaseHolder
   */
  public OfflineResource_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OfflineResource> getModelClass() {
    return OfflineResource.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OfflineResource_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OfflineResource model) {
    // Each nullable field writes an explicit SQL NULL instead of leaving the key out. A row
    // written from these values therefore gets NULL in that column rather than keeping an earlier
    // value.
    if (model.getResId() != null) {
      values.put(OfflineResource_Table.resId.getCursorKey(), model.getResId());
    } else {
      values.putNull(OfflineResource_Table.resId.getCursorKey());
    }

    if (model.getUserId() != null) {
      values.put(OfflineResource_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(OfflineResource_Table.userId.getCursorKey());
    }

    // Enums are stored by name(). Renaming a constant leaves existing rows unreadable, because
    // valueOf in loadFromCursor throws IllegalArgumentException for a name that no longer exists.
    String refType = null;
    if (model.getType() != null) {
      refType = model.getType().name();
    }
    if (refType != null) {
      values.put(OfflineResource_Table.type.getCursorKey(), refType);
    } else {
      values.putNull(OfflineResource_Table.type.getCursorKey());
    }

    String refStatus = null;
    if (model.getStatus() != null) {
      refStatus = model.getStatus().name();
    }
    if (refStatus != null) {
      values.put(OfflineResource_Table.status.getCursorKey(), refStatus);
    } else {
      values.putNull(OfflineResource_Table.status.getCursorKey());
    }

    if (model.getUrl() != null) {
      values.put(OfflineResource_Table.url.getCursorKey(), model.getUrl());
    } else {
      values.putNull(OfflineResource_Table.url.getCursorKey());
    }

    if (model.getAudioUrl() != null) {
      values.put(OfflineResource_Table.audioUrl.getCursorKey(), model.getAudioUrl());
    } else {
      values.putNull(OfflineResource_Table.audioUrl.getCursorKey());
    }

    if (model.getPath() != null) {
      values.put(OfflineResource_Table.path.getCursorKey(), model.getPath());
    } else {
      values.putNull(OfflineResource_Table.path.getCursorKey());
    }

    if (model.getName() != null) {
      values.put(OfflineResource_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(OfflineResource_Table.name.getCursorKey());
    }

    // lessonIndex and sectionId are put without a null branch, so these columns always receive a
    // number. loadFromCursor maps SQL NULL back to 0.
    values.put(OfflineResource_Table.lessonIndex.getCursorKey(), model.getLessonIndex());

    if (model.getLessonId() != null) {
      values.put(OfflineResource_Table.lessonId.getCursorKey(), model.getLessonId());
    } else {
      values.putNull(OfflineResource_Table.lessonId.getCursorKey());
    }

    if (model.getGroupName() != null) {
      values.put(OfflineResource_Table.groupName.getCursorKey(), model.getGroupName());
    } else {
      values.putNull(OfflineResource_Table.groupName.getCursorKey());
    }

    if (model.getGroupId() != null) {
      values.put(OfflineResource_Table.groupId.getCursorKey(), model.getGroupId());
    } else {
      values.putNull(OfflineResource_Table.groupId.getCursorKey());
    }

    if (model.getGroupUrl() != null) {
      values.put(OfflineResource_Table.groupUrl.getCursorKey(), model.getGroupUrl());
    } else {
      values.putNull(OfflineResource_Table.groupUrl.getCursorKey());
    }

    if (model.getIconUrl() != null) {
      values.put(OfflineResource_Table.iconUrl.getCursorKey(), model.getIconUrl());
    } else {
      values.putNull(OfflineResource_Table.iconUrl.getCursorKey());
    }

    if (model.getSectionName() != null) {
      values.put(OfflineResource_Table.sectionName.getCursorKey(), model.getSectionName());
    } else {
      values.putNull(OfflineResource_Table.sectionName.getCursorKey());
    }

    values.put(OfflineResource_Table.sectionId.getCursorKey(), model.getSectionId());

    if (model.getMediaTimeLen() != null) {
      values.put(OfflineResource_Table.mediaTimeLen.getCursorKey(), model.getMediaTimeLen());
    } else {
      values.putNull(OfflineResource_Table.mediaTimeLen.getCursorKey());
    }

    // localSize, remoteSize, createTime and updateTime are always written as numbers. When read
    // back, they come through getLong, and NULL becomes 0.
    values.put(OfflineResource_Table.localSize.getCursorKey(), model.getLocalSize());

    values.put(OfflineResource_Table.remoteSize.getCursorKey(), model.getRemoteSize());

    values.put(OfflineResource_Table.createTime.getCursorKey(), model.getCreateTime());

    values.put(OfflineResource_Table.updateTime.getCursorKey(), model.getUpdateTime());

  }

  @Override
  public final void bindToContentValues(ContentValues values, OfflineResource model) {
    // ContentValues for updates use exactly the insert column set, so both key columns, resId and
    // userId, are written as well.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OfflineResource model, int start) {
    if (model.getResId() != null) {
      statement.bindString(start + 1, model.getResId());
    } else {
      statement.bindNull(start + 1);
    }

    if (model.getUserId() != null) {
      statement.bindString(start + 2, model.getUserId());
    } else {
      statement.bindNull(start + 2);
    }

    String refType = null;
    if (model.getType() != null) {
      refType = model.getType().name();
    }
    if (refType != null) {
      statement.bindString(start + 3, refType);
    } else {
      statement.bindNull(start + 3);
    }

    String refStatus = null;
    if (model.getStatus() != null) {
      refStatus = model.getStatus().name();
    }
    if (refStatus != null) {
      statement.bindString(start + 4, refStatus);
    } else {
      statement.bindNull(start + 4);
    }

    if (model.getUrl() != null) {
      statement.bindString(start + 5, model.getUrl());
    } else {
      statement.bindNull(start + 5);
    }

    if (model.getAudioUrl() != null) {
      statement.bindString(start + 6, model.getAudioUrl());
    } else {
      statement.bindNull(start + 6);
    }

    if (model.getPath() != null) {
      statement.bindString(start + 7, model.getPath());
    } else {
      statement.bindNull(start + 7);
    }

    if (model.getName() != null) {
      statement.bindString(start + 8, model.getName());
    } else {
      statement.bindNull(start + 8);
    }

    // lessonIndex is bound through bindLong. SQLite keeps integers in one storage class, so getInt
    // in loadFromCursor returns the same value for any int stored here.
    statement.bindLong(start + 9, model.getLessonIndex());

    if (model.getLessonId() != null) {
      statement.bindString(start + 10, model.getLessonId());
    } else {
      statement.bindNull(start + 10);
    }

    if (model.getGroupName() != null) {
      statement.bindString(start + 11, model.getGroupName());
    } else {
      statement.bindNull(start + 11);
    }

    if (model.getGroupId() != null) {
      statement.bindString(start + 12, model.getGroupId());
    } else {
      statement.bindNull(start + 12);
    }

    if (model.getGroupUrl() != null) {
      statement.bindString(start + 13, model.getGroupUrl());
    } else {
      statement.bindNull(start + 13);
    }

    if (model.getIconUrl() != null) {
      statement.bindString(start + 14, model.getIconUrl());
    } else {
      statement.bindNull(start + 14);
    }

    if (model.getSectionName() != null) {
      statement.bindString(start + 15, model.getSectionName());
    } else {
      statement.bindNull(start + 15);
    }

    statement.bindLong(start + 16, model.getSectionId());

    if (model.getMediaTimeLen() != null) {
      // mediaTimeLen is bound as text and its column is declared TEXT, so it is read back with
      // getString rather than as a number.
      statement.bindString(start + 17, model.getMediaTimeLen());
    } else {
      statement.bindNull(start + 17);
    }

    statement.bindLong(start + 18, model.getLocalSize());

    statement.bindLong(start + 19, model.getRemoteSize());

    statement.bindLong(start + 20, model.getCreateTime());

    statement.bindLong(start + 21, model.getUpdateTime());

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OfflineResource model) {
    // Uses offset 0, so the statement's first 21 placeholders must be exactly these columns in
    // insert order, as in the text of getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OfflineResource model) {
    // Columns are found by name. If a cursor's projection leaves a column out, getColumnIndex
    // gives -1 and the field is reset to null or 0. A reused model instance therefore never keeps
    // values from an earlier row.
    int index_resId = cursor.getColumnIndex("resId");
    if(index_resId != -1 && !cursor.isNull(index_resId)) {
      model.setResId(cursor.getString(index_resId));
    } else {
      model.setResId(null);
    }
    int index_userId = cursor.getColumnIndex("userId");
    if(index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }
    int index_type = cursor.getColumnIndex("type");
    if(index_type != -1 && !cursor.isNull(index_type)) {
      // valueOf needs the stored text to match a current constant of OfflineResource.Type exactly,
      // including letter case. Any other text throws IllegalArgumentException and stops the load
      // partway, leaving earlier fields already set.
      model.setType(OfflineResource.Type.valueOf(cursor.getString(index_type)));
    } else {
      model.setType(null);
    }
    int index_status = cursor.getColumnIndex("status");
    if(index_status != -1 && !cursor.isNull(index_status)) {
      model.setStatus(OfflineResource.Status.valueOf(cursor.getString(index_status)));
    } else {
      model.setStatus(null);
    }
    int index_url = cursor.getColumnIndex("url");
    if(index_url != -1 && !cursor.isNull(index_url)) {
      model.setUrl(cursor.getString(index_url));
    } else {
      model.setUrl(null);
    }
    int index_audioUrl = cursor.getColumnIndex("audioUrl");
    if(index_audioUrl != -1 && !cursor.isNull(index_audioUrl)) {
      model.setAudioUrl(cursor.getString(index_audioUrl));
    } else {
      model.setAudioUrl(null);
    }
    int index_path = cursor.getColumnIndex("path");
    if(index_path != -1 && !cursor.isNull(index_path)) {
      model.setPath(cursor.getString(index_path));
    } else {
      model.setPath(null);
    }
    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
      model.setName(cursor.getString(index_name));
    } else {
      model.setName(null);
    }
    int index_lessonIndex = cursor.getColumnIndex("lessonIndex");
    if(index_lessonIndex != -1 && !cursor.isNull(index_lessonIndex)) {
      // SQL NULL and a missing column both become 0 here. After a round trip, a stored 0 and an
      // absent value cannot be told apart.
      model.setLessonIndex(cursor.getInt(index_lessonIndex));
    } else {
      model.setLessonIndex(0);
    }
    int index_lessonId = cursor.getColumnIndex("lessonId");
    if(index_lessonId != -1 && !cursor.isNull(index_lessonId)) {
      model.setLessonId(cursor.getString(index_lessonId));
    } else {
      model.setLessonId(null);
    }
    int index_groupName = cursor.getColumnIndex("groupName");
    if(index_groupName != -1 && !cursor.isNull(index_groupName)) {
      model.setGroupName(cursor.getString(index_groupName));
    } else {
      model.setGroupName(null);
    }
    int index_groupId = cursor.getColumnIndex("groupId");
    if(index_groupId != -1 && !cursor.isNull(index_groupId)) {
      model.setGroupId(cursor.getString(index_groupId));
    } else {
      model.setGroupId(null);
    }
    int index_groupUrl = cursor.getColumnIndex("groupUrl");
    if(index_groupUrl != -1 && !cursor.isNull(index_groupUrl)) {
      model.setGroupUrl(cursor.getString(index_groupUrl));
    } else {
      model.setGroupUrl(null);
    }
    int index_iconUrl = cursor.getColumnIndex("iconUrl");
    if(index_iconUrl != -1 && !cursor.isNull(index_iconUrl)) {
      model.setIconUrl(cursor.getString(index_iconUrl));
    } else {
      model.setIconUrl(null);
    }
    int index_sectionName = cursor.getColumnIndex("sectionName");
    if(index_sectionName != -1 && !cursor.isNull(index_sectionName)) {
      model.setSectionName(cursor.getString(index_sectionName));
    } else {
      model.setSectionName(null);
    }
    int index_sectionId = cursor.getColumnIndex("sectionId");
    if(index_sectionId != -1 && !cursor.isNull(index_sectionId)) {
      model.setSectionId(cursor.getInt(index_sectionId));
    } else {
      model.setSectionId(0);
    }
    int index_mediaTimeLen = cursor.getColumnIndex("mediaTimeLen");
    if(index_mediaTimeLen != -1 && !cursor.isNull(index_mediaTimeLen)) {
      model.setMediaTimeLen(cursor.getString(index_mediaTimeLen));
    } else {
      model.setMediaTimeLen(null);
    }
    int index_localSize = cursor.getColumnIndex("localSize");
    if(index_localSize != -1 && !cursor.isNull(index_localSize)) {
      model.setLocalSize(cursor.getLong(index_localSize));
    } else {
      model.setLocalSize(0);
    }
    int index_remoteSize = cursor.getColumnIndex("remoteSize");
    if(index_remoteSize != -1 && !cursor.isNull(index_remoteSize)) {
      model.setRemoteSize(cursor.getLong(index_remoteSize));
    } else {
      model.setRemoteSize(0);
    }
    int index_createTime = cursor.getColumnIndex("createTime");
    if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.setCreateTime(cursor.getLong(index_createTime));
    } else {
      model.setCreateTime(0);
    }
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(cursor.getLong(index_updateTime));
    } else {
      model.setUpdateTime(0);
    }
  }

  @Override
  public final boolean exists(OfflineResource model, DatabaseWrapper wrapper) {
    // Counts rows whose resId and userId both match the model's values. Any count above zero means
    // the model is already stored.
    return new Select(Method.count()).from(OfflineResource.class)
    .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OfflineResource model) {
    // Builds the condition resId = value AND userId = value, mirroring PRIMARY KEY(resId, userId)
    // in getCreationQuery. Two models with the same resId but different userId values are separate
    // rows.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(OfflineResource_Table.resId.eq(model.getResId()));
    clause.and(OfflineResource_Table.userId.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final OfflineResource newInstance() {
    // Gives the empty instance that loadFromCursor fills field by field. Every field is
    // overwritten there, so no constructor defaults survive a load.
    return new OfflineResource();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    // Delegates to the table helper. That helper throws IllegalArgumentException for any name that
    // is not one of the 21 columns.
    return OfflineResource_Table.getProperty(columnName);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Holds the same text as getInsertStatementQuery. Both list the 21 columns in the order that
    // bindToInsertStatement binds them.
    return "INSERT INTO `OfflineResource`(`resId`,`userId`,`type`,`status`,`url`,`audioUrl`,`path`,`name`,`lessonIndex`,`lessonId`,`groupName`,`groupId`,`groupUrl`,`iconUrl`,`sectionName`,`sectionId`,`mediaTimeLen`,`localSize`,`remoteSize`,`createTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table already exists. Adding or changing columns
    // here does not alter a table that is already on the device.
    return "CREATE TABLE IF NOT EXISTS `OfflineResource`(`resId` TEXT,`userId` TEXT,`type` null,`status` null,`url` TEXT,`audioUrl` TEXT,`path` TEXT,`name` TEXT,`lessonIndex` INTEGER,`lessonId` TEXT,`groupName` TEXT,`groupId` TEXT,`groupUrl` TEXT,`iconUrl` TEXT,`sectionName` TEXT,`sectionId` INTEGER,`mediaTimeLen` TEXT,`localSize` INTEGER,`remoteSize` INTEGER,`createTime` INTEGER,`updateTime` INTEGER, PRIMARY KEY(`resId`,`userId`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OfflineResource`(`resId`,`userId`,`type`,`status`,`url`,`audioUrl`,`path`,`name`,`lessonIndex`,`lessonId`,`groupName`,`groupId`,`groupUrl`,`iconUrl`,`sectionName`,`sectionId`,`mediaTimeLen`,`localSize`,`remoteSize`,`createTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, matching the quoting used in the SQL strings above.
    return "`OfflineResource`";
  }
}
