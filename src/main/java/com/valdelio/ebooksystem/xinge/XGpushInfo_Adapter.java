/*
 * Maps XGpushInfo objects to and from the XGpushInfo SQLite table for the ORM. Inserts use the
 * column order userId, title, content, op_tn, url, time, isRead, img, either alone or after id.
 * Every binding method fills the placeholders in that same order. Rows come back through
 * loadFromCursor, and the id column drives the primary-key condition, the existence check and the
 * autoincrement round trip. Booleans are stored as 1 or 0, and null strings become SQL NULL.
 */
package com.valdelio.ebooksystem.xinge;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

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

public final class XGpushInfo_Adapter extends ModelAdapter<XGpushInfo> {
  
  /**
   * Table name for use from SQL statements
   */
  @Override
  public final String getTableName() {
    // The backticks quote the name so it can be placed directly into SQL text.
    return "`XGpushInfo`";
  }
  
  public XGpushInfo_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
  
  /**
   * Creates table CREATION Query
   */
  @Override
  public final String getCreationQuery() {
    // isRead is stored as INTEGER because SQLite has no boolean type. id is the only key and is
    // assigned by SQLite on insert.
    return "CREATE TABLE IF NOT EXISTS `XGpushInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` TEXT,`title` TEXT,`content` TEXT,`op_tn` TEXT,`url` TEXT,`time` INTEGER,`isRead` INTEGER,`img` TEXT);";
  }
  
  /**
   * Applies values to the {@link ContentValues}.
   */
  @Override
  public final void bindToInsertValues(@NonNull ContentValues values,
      @NonNull XGpushInfo model) {
    // id is left out here so that an insert through these values lets SQLite assign the key.
    if (model.userId != null) {
      values.put(XGpushInfo_Table.userId.getCursorKey(), model.userId);
    } else {
      values.putNull(XGpushInfo_Table.userId.getCursorKey());
    }
    if (model.title != null) {
      values.put(XGpushInfo_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(XGpushInfo_Table.title.getCursorKey());
    }
    if (model.content != null) {
      values.put(XGpushInfo_Table.content.getCursorKey(), model.content);
    } else {
      values.putNull(XGpushInfo_Table.content.getCursorKey());
    }
    if (model.op_tn != null) {
      values.put(XGpushInfo_Table.op_tn.getCursorKey(), model.op_tn);
    } else {
      values.putNull(XGpushInfo_Table.op_tn.getCursorKey());
    }
    if (model.url != null) {
      values.put(XGpushInfo_Table.url.getCursorKey(), model.url);
    } else {
      values.putNull(XGpushInfo_Table.url.getCursorKey());
    }
    values.put(XGpushInfo_Table.time.getCursorKey(), model.time);
    // true is stored as 1 and false as 0. loadFromCursor reads back only 1 as true.
    values.put(XGpushInfo_Table.isRead.getCursorKey(), model.isRead ? 1 : 0);
    if (model.img != null) {
      values.put(XGpushInfo_Table.img.getCursorKey(), model.img);
    } else {
      values.putNull(XGpushInfo_Table.img.getCursorKey());
    }
  }
  
  /**
   * Binds the model variables, including the id, to the {@link ContentValues}.
   */
  @Override
  public final void bindToContentValues(@NonNull ContentValues values,
      @NonNull XGpushInfo model) {
    // Puts id first, then adds the same non-id values that an insert uses.
    values.put(XGpushInfo_Table.id.getCursorKey(), model.id );
    bindToInsertValues(values, model);
  }
  
  /**
   * Binds a model variable to the {@link DatabaseStatement} by index without updating the id.
   */
  @Override
  public final void bindToInsertStatement(@NonNull DatabaseStatement statement,
      @NonNull XGpushInfo model, int start) {
    // Uses positions start + 1 through start + 8 in the column order of the insert queries. With
    // start 0 they match the eight placeholders of getInsertStatementQuery.
    if (model.userId != null) {
      statement.bindString(start + 1, model.userId);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.title != null) {
      statement.bindString(start + 2, model.title);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.content != null) {
      statement.bindString(start + 3, model.content);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.op_tn != null) {
      statement.bindString(start + 4, model.op_tn);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.url != null) {
      statement.bindString(start + 5, model.url);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.time);
    statement.bindLong(start + 7, model.isRead ? 1 : 0);
    if (model.img != null) {
      statement.bindString(start + 8, model.img);
    } else {
      statement.bindNull(start + 8);
    }
  }
  
  /**
   * Binds the id and the model variables to the {@link DatabaseStatement}
   */
  @Override
  public final void bindToStatement(@NonNull DatabaseStatement statement,
      @NonNull XGpushInfo model) {
    // Placeholder 1 holds id, as in getCompiledStatementQuery. Passing start 1 shifts the rest, so
    // userId lands at 1 + 1 = 2 and img at 1 + 8 = 9.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }
  
  /**
   * Compiled Statement INSERT query
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `XGpushInfo`(`id`,`userId`,`title`,`content`,`op_tn`,`url`,`time`,`isRead`,`img`) VALUES (?,?,?,?,?,?,?,?,?)";
  }
  
  /**
   * Compiled Statement INSERT query without ID
   */
  @Override
  public final String getInsertStatementQuery() {
    // Its eight placeholders are filled by bindToInsertStatement with start 0.
    return "INSERT INTO `XGpushInfo`(`userId`,`title`,`content`,`op_tn`,`url`,`time`,`isRead`,`img`) VALUES (?,?,?,?,?,?,?,?)";
  }
  
  /**
   * Returns the name of the autoincrementing column
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }
  
  /**
   * Updates an Autoincrement primary key if applicable
   */
  @Override
  public final void updateAutoIncrement(@NonNull XGpushInfo model, Number id) {
    // Copies the key SQLite assigned into the object after an insert, which makes exists() true
    // for it afterwards.
    model.id =  id.intValue();
  }
  
  /**
   * Returns the Autoincrement primary key if applicable
   */
  @Override
  public final Number getAutoIncrementingId(@NonNull XGpushInfo model) {
    return model.id;
  }
  
  /**
   * Returns all {@link IProperty}
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return XGpushInfo_Table.getAllColumnProperties();
  }
  
  /**
   * Loads a {@link XGpushInfo} from a cursor
   */
  @Override
  public final void loadFromCursor(@NonNull Cursor cursor, @NonNull XGpushInfo model) {
    // Each column is looked up by name. A missing column (index -1) or an SQL NULL resets the
    // field: numbers become 0, the boolean becomes false and strings become null. This replaces
    // the field initializers, so a NULL time loads as 0, not 1.
    int columnIndexid = cursor.getColumnIndex("id");
    if(columnIndexid != -1 && !cursor.isNull(columnIndexid)) {;
      model.id = cursor.getInt(columnIndexid);
    } else {
      model.id = 0;
    }
    int columnIndexuserId = cursor.getColumnIndex("userId");
    if(columnIndexuserId != -1 && !cursor.isNull(columnIndexuserId)) {;
      model.userId = cursor.getString(columnIndexuserId);
    } else {
      model.userId = null;
    }
    int columnIndextitle = cursor.getColumnIndex("title");
    if(columnIndextitle != -1 && !cursor.isNull(columnIndextitle)) {;
      model.title = cursor.getString(columnIndextitle);
    } else {
      model.title = null;
    }
    int columnIndexcontent = cursor.getColumnIndex("content");
    if(columnIndexcontent != -1 && !cursor.isNull(columnIndexcontent)) {;
      model.content = cursor.getString(columnIndexcontent);
    } else {
      model.content = null;
    }
    int columnIndexop_tn = cursor.getColumnIndex("op_tn");
    if(columnIndexop_tn != -1 && !cursor.isNull(columnIndexop_tn)) {;
      model.op_tn = cursor.getString(columnIndexop_tn);
    } else {
      model.op_tn = null;
    }
    int columnIndexurl = cursor.getColumnIndex("url");
    if(columnIndexurl != -1 && !cursor.isNull(columnIndexurl)) {;
      model.url = cursor.getString(columnIndexurl);
    } else {
      model.url = null;
    }
    int columnIndextime = cursor.getColumnIndex("time");
    if(columnIndextime != -1 && !cursor.isNull(columnIndextime)) {;
      model.time = cursor.getLong(columnIndextime);
    } else {
      model.time = 0;
    }
    int columnIndexisRead = cursor.getColumnIndex("isRead");
    if(columnIndexisRead != -1 && !cursor.isNull(columnIndexisRead)) {;
      // Any stored value other than 1, such as 2, reads as false.
      model.isRead = cursor.getInt(columnIndexisRead) == 1;
    } else {
      model.isRead = false;
    }
    int columnIndeximg = cursor.getColumnIndex("img");
    if(columnIndeximg != -1 && !cursor.isNull(columnIndeximg)) {;
      model.img = cursor.getString(columnIndeximg);
    } else {
      model.img = null;
    }
  }
  
  /**
   * Returns the where conditions from the {@link XGpushInfo} primary keys
   */
  @NonNull
  @Override
  public final ConditionGroup getPrimaryConditionClause(@NonNull XGpushInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    // A row is identified by id alone, and no other column takes part.
    clause.and(XGpushInfo_Table.id.eq(model.id ));
    return clause;
  }
  
  /**
   * Returns the model class
   */
  @Override
  public final Class<XGpushInfo> getModelClass() {
    return XGpushInfo.class;
  }
  
  /**
   * Returns an {@link IProperty} by name
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return XGpushInfo_Table.getProperty(columnName);
  }
  
  /**
   * Returns if a {@link XGpushInfo} exists in the DB
   */
  @Override
  public final boolean exists(@NonNull XGpushInfo model,
      @NonNull DatabaseWrapper wrapper) {
    // An id of 0 or below counts as not stored, and no query is run. Otherwise a COUNT of rows
    // with that id must be above zero. A fresh object with id 0 therefore gets false, so saving it
    // inserts a row.
    return model.id > 0  && new Select(Method.count()).from(XGpushInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }
  
  /**
   * Creates a new instance of {@link XGpushInfo}
   */
  @NonNull
  @Override
  public final XGpushInfo newInstance() {
    return new XGpushInfo();
  }
}
