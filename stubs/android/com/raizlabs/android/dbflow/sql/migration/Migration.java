/* Stand-in for DBFlow's Migration: schema work that upgrades a database to the version it is filed under. */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Declares only migrate, while DBFlow's Migration also declares onPreMigrate and onPostMigrate.
 */
public interface Migration {
    void migrate(DatabaseWrapper database);
}
