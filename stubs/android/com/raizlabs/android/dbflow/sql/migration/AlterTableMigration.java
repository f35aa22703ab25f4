/* Stand-in for DBFlow's AlterTableMigration: adds columns to a model's table. */
package com.raizlabs.android.dbflow.sql.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> implements Migration {
    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /**
     * The SQL type is taken as text here, whereas DBFlow's addColumn takes a SQLiteType.
     */
    public AlterTableMigration<T> addColumn(String sqlType, String columnName) {
        columns.add("`" + columnName + "` " + sqlType);
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        SQLiteDatabase db = database.getDatabase();
        String name = FlowManager.getModelAdapter(table).getTableName();
        // a table the old version lacked is created whole after the migrations
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
                new String[]{name.replace("`", "")}) == 0) {
            return;
        }
        for (String column : columns) {
            db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column);
        }
    }
}
