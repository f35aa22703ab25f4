/*
 * Adds a TEXT img column to the given XGpushInfo table during a DBFlow upgrade; older rows get
 * NULL.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.valdelio.ebooksystem.xinge.XGpushInfo;

/**
 * Version 6: push messages keep their image.
 */
public class Migration7 extends AlterTableMigration<XGpushInfo> {
    public Migration7(Class<XGpushInfo> table) {
        super(table);
        addColumn("TEXT", "img");
    }
}
