/*
 * Adds an INTEGER durationTimeStamp column to the table it is given; rows that existed before the
 * upgrade hold NULL there.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

/**
 * Version 5: VideoPlayRecord keeps the video's duration.
 */
public class Migration6 extends AlterTableMigration<VideoPlayRecord> {
    public Migration6(Class<VideoPlayRecord> table) {
        super(table);
        addColumn("INTEGER", "durationTimeStamp");
    }
}
