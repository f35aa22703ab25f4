/*
 * Adds a TEXT audioUrl column to the given OfflineResource table during a DBFlow upgrade; rows
 * saved earlier read NULL in it.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;

/**
 * Version 12: offline resources keep the lesson's audio.
 */
public class OfflineEntityMigration12 extends AlterTableMigration<OfflineResource> {
    public OfflineEntityMigration12(Class<OfflineResource> table) {
        super(table);
        addColumn("TEXT", "audioUrl");
    }
}
