/*
 * Adds a TEXT audioUrl column to the given VideoPlayRecord table during a DBFlow upgrade; existing
 * rows get NULL in it.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;

/**
 * Version 12: VideoPlayRecord keeps the lesson's audio.
 */
public class VideoPlayRecordMigration12 extends AlterTableMigration<VideoPlayRecord> {
    public VideoPlayRecordMigration12(Class<VideoPlayRecord> table) {
        super(table);
        addColumn("TEXT", "audioUrl");
    }
}
