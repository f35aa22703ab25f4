/* Stand-in for DBFlow's DatabaseDefinition: one database as the generated definition describes it
   (tables, adapters, migrations), opened with SQLiteOpenHelper. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();
    private SQLiteOpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract boolean isInMemory();

    void open(Context context) {
        String file = isInMemory() ? null : getDatabaseName() + ".db";
        helper = new SQLiteOpenHelper(context, file, null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only the tables are created here, whereas DBFlow's helper also runs the
                // migrations up to the current version on a new database.
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseWrapper wrapper = new DatabaseWrapper(db);
                // Only migrate is called, with no surrounding transaction, whereas DBFlow also
                // calls onPreMigrate and onPostMigrate and runs the migrations in a transaction.
                for (int version = oldVersion + 1; version <= newVersion; version++) {
                    List<Migration> migrations = migrationMap.get(version);
                    if (migrations != null) {
                        for (Migration migration : migrations) {
                            migration.migrate(wrapper);
                        }
                    }
                }
                createTables(db); // tables the old version did not have
            }
        };
        helper.getWritableDatabase();
    }

    void close() {
        if (helper != null) {
            helper.close();
        }
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    public DatabaseWrapper getWritableDatabase() {
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }
}
