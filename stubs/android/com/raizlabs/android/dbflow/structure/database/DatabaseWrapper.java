/* Stand-in for DBFlow's DatabaseWrapper: an open android.database.sqlite database. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A class around SQLiteDatabase here, while DBFlow's DatabaseWrapper is an interface with execSQL,
 * rawQuery and transaction methods.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
