/*
 * Alter-table migration that adds a TEXT userId column to the SyncFromRemote table; it names that
 * table itself and takes no argument.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.valdelio.ebooksystem.ui.video.SyncFromRemote;

/**
 * Version 10: study time is kept per user.
 */
public class Migration10 extends AlterTableMigration<SyncFromRemote> {
    public Migration10() {
        super(SyncFromRemote.class);
        addColumn("TEXT", "userId");
    }
}
