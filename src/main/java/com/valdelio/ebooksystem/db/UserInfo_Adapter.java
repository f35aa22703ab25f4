/*
 * Translates between UserInfo objects and rows of the UserInfo table for DBFlow. It supplies the
 * table's name and CREATE statement, copies fields into ContentValues for writes, fills a new
 * instance from a cursor for reads, and builds the userId condition that DBFlow uses to find a
 * model's row.
 */
package com.valdelio.ebooksystem.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps UserInfo to the UserInfo table (key userId).
 */
public final class UserInfo_Adapter extends ModelAdapter<UserInfo> {
  public UserInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfo> getModelClass() {
    return UserInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`UserInfo`";
  }

  @Override
  public final String getCreationQuery() {
    // loginTime came with version 9 (UserInfoMigration9).
    return "CREATE TABLE IF NOT EXISTS `UserInfo`(`userId` TEXT,`isLogin` INTEGER,`loginTime` INTEGER, PRIMARY KEY(`userId`));";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfo model) {
    values.put("userId", model.userId);
    // SQLite has no boolean type, so isLogin is stored as 1 or 0; loadFromCursor turns 1 back into
    // true and any other value into false.
    values.put("isLogin", model.isLogin ? 1 : 0);
    values.put("loginTime", model.loginTime);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserInfo model) {
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the cursor
    // must contain all three columns.
    model.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
    model.isLogin = cursor.getInt(cursor.getColumnIndexOrThrow("isLogin")) == 1;
    model.loginTime = cursor.getLong(cursor.getColumnIndexOrThrow("loginTime"));
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserInfo model) {
    // The key is userId alone, so two models with the same id write to one row.
    return ConditionGroup.clause().and(UserInfo_Table.userId.eq(model.userId));
  }

  @Override
  public final UserInfo newInstance() {
    return new UserInfo();
  }
}
