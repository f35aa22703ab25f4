package com.valdelio.ebooksystem.db;

/**
 * The app's database ("database", version 12), as AppDatabasedatabase_Database describes it.
 */
public final class AppDatabase {
}
