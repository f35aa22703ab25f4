/*
 * Adds an INTEGER loginTime column to UserInfo during a DBFlow upgrade; rows from before it hold
 * NULL.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * Version 9: UserInfo keeps when the user signed in.
 */
public class UserInfoMigration9 extends AlterTableMigration<UserInfo> {
    public UserInfoMigration9(Class<UserInfo> table) {
        super(table);
        addColumn("INTEGER", "loginTime");
    }
}
