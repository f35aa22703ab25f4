/* Stand-in for DBFlow's ModelAdapter: maps a model class to its table. Rows are written through
   ContentValues (SQLiteDatabase binds them as parameters); the primary-key clause picks the row. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /** The table name, quoted for SQL. */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract T newInstance();

    public abstract void loadFromCursor(Cursor cursor, T model);

    /** The columns of an insert: all but an auto-incremented id. */
    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    /** All columns, the primary key included. */
    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public boolean exists(T model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(getModelClass()).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    // The generated adapters also carry compiled-statement forms and column lookups; this stand-in
    // writes through ContentValues and reads whole rows, so it does not call them.
    public String getCompiledStatementQuery() {
        return null;
    }

    public String getInsertStatementQuery() {
        return null;
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model, int start) {
    }

    public void bindToStatement(DatabaseStatement statement, T model) {
    }

    /**
     * Always empty here, while a generated DBFlow adapter lists every column of its table.
     */
    public IProperty[] getAllColumnProperties() {
        return new IProperty[0];
    }

    /**
     * Throws for every column name, while a generated DBFlow adapter returns the named column's
     * property and throws only for a name that is not one of its columns.
     */
    public BaseProperty getProperty(String columnName) {
        throw new IllegalArgumentException(columnName);
    }

    public void save(T model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        SQLiteDatabase db = wrapper.getDatabase();
        ContentValues values = new ContentValues();
        if (exists(model, wrapper)) {
            bindToContentValues(values, model);
            List<String> args = new ArrayList<>();
            db.update(getTableName(), values, where(model, args), args.toArray(new String[0]));
        } else if (getAutoIncrementingColumnName() != null) {
            bindToInsertValues(values, model);
            updateAutoIncrement(model, db.insertOrThrow(getTableName(), null, values));
        } else {
            bindToContentValues(values, model);
            db.insertOrThrow(getTableName(), null, values);
        }
    }

    public void delete(T model) {
        List<String> args = new ArrayList<>();
        databaseDefinition.getWritableDatabase().getDatabase()
                .delete(getTableName(), where(model, args), args.toArray(new String[0]));
    }

    private String where(T model, List<String> args) {
        StringBuilder sql = new StringBuilder();
        getPrimaryConditionClause(model).appendTo(sql, args);
        return sql.toString();
    }
}
