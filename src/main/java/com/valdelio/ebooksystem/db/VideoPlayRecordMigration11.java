/*
 * Adds an INTEGER sectionId and a TEXT sectionName column to the given VideoPlayRecord table
 * during a DBFlow upgrade; rows saved earlier read NULL in both.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

/**
 * Version 11: VideoPlayRecord keeps the lesson's section.
 */
public class VideoPlayRecordMigration11 extends AlterTableMigration<VideoPlayRecord> {
    public VideoPlayRecordMigration11(Class<VideoPlayRecord> table) {
        super(table);
        addColumn("INTEGER", "sectionId");
        addColumn("TEXT", "sectionName");
    }
}
