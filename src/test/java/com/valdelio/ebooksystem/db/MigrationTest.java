/*
 * Checks that a database left in the older version 9 layout survives being opened by DBFlow. The
 * test first builds three tables by hand with raw SQL, inserts one row, stamps the file as version
 * 9 and closes it, and only then calls FlowManager.init so that DBFlow's upgrade runs on that
 * file. Afterwards it works through the model classes against the upgraded file. It checks that a
 * table version 9 lacked now exists, that the old VideoPlayRecord row keeps its progress while
 * gaining new columns, that SyncFromRemote has a userId column and that OfflineResource stores an
 * audio URL.
 */
package com.valdelio.ebooksystem.db;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.valdelio.ebooksystem.offlineResource.OfflineResource;
import com.valdelio.ebooksystem.ui.video.SyncFromRemote;
import com.valdelio.ebooksystem.ui.video.VideoPlayRecord;
import com.valdelio.ebooksystem.xinge.XGpushInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the test writes the old database before FlowManager opens it
public class MigrationTest {
    @Test
    public void version9DatabaseIsUpgradedAndKeepsItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 and no cursor factory create the file in the app's database directory; the test
        // relies on this name matching the database the app's DBFlow setup opens, otherwise init
        // would create a fresh file and no upgrade would run.
        SQLiteDatabase old = app.openOrCreateDatabase("database.db", 0, null);
        old.execSQL("CREATE TABLE `VideoPlayRecord`(`lessonId` TEXT,`lessonTitle` TEXT,`videoId` TEXT,`videoUrl` TEXT,"
                + "`lessonIndex` INTEGER,`duration` TEXT,`courseTitle` TEXT,`courseId` TEXT,`courseUrl` TEXT,"
                + "`coursePicUrl` TEXT,`videoPlayProgress` INTEGER,`durationTimeStamp` INTEGER, PRIMARY KEY(`lessonId`))");
        old.execSQL("CREATE TABLE `SyncFromRemote`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`beginTime` INTEGER,"
                + "`endTime` INTEGER,`duration` INTEGER,`courseId` TEXT,`videoId` TEXT,`synced` INTEGER)");
        old.execSQL("CREATE TABLE `OfflineResource`(`resId` TEXT,`userId` TEXT,`type`,`status`,`url` TEXT,`path` TEXT,"
                + "`name` TEXT,`lessonIndex` INTEGER,`lessonId` TEXT,`groupName` TEXT,`groupId` TEXT,`groupUrl` TEXT,"
                + "`iconUrl` TEXT,`sectionName` TEXT,`sectionId` INTEGER,`mediaTimeLen` TEXT,`localSize` INTEGER,"
                + "`remoteSize` INTEGER,`createTime` INTEGER,`updateTime` INTEGER, PRIMARY KEY(`resId`,`userId`))");
        // Only lessonId, courseId and progress are set. The later createOrUpdate for L1 must still
        // read back 5000, which holds only if the upgrade carries this row over instead of
        // recreating the table empty.
        old.execSQL("INSERT INTO VideoPlayRecord(lessonId, courseId, videoPlayProgress) VALUES ('L1', 'C1', 5000)");
        // setVersion writes SQLite's user_version, which the open helper compares with the
        // database's declared version to decide that an upgrade from 9 is due.
        old.setVersion(9);
        old.close();

        FlowManager.init(app);

        assertFalse(XGpushInfo.showBubble()); // a table version 9 lacked is created
        // L2 is written before L1, so L1 is the most recent and is what getLastOpenLesson returns.
        // Its audioUrl and sectionId are columns the version 9 table did not have.
        VideoPlayRecord.createOrUpdate("C1", "cu", "ct", "L2", "two", 2, "10:00", "V2", "vu", "au2", "pic", "s", 3, 0L);
        VideoPlayRecord.createOrUpdate("C1", "cu", "ct", "L1", "one", 1, "10:00", "V1", "vu", "au1", "pic", "s", 3, 0L);
        VideoPlayRecord last = VideoPlayRecord.getLastOpenLesson("C1");
        assertEquals("L1 5000 au1 3", last.getLessonId() + " " + last.getVideoPlayProgress() + " " + last.audioUrl
                + " " + last.sectionId);
        assertEquals("V2", VideoPlayRecord.fromId("L2").getVideoId());

        SyncFromRemote studied = new SyncFromRemote(10, 600);
        studied.setEndTime(20);
        studied.save();
        studied.setEndTime(30);
        studied.save(); // the same row moves its end forward
        SQLiteDatabase db = FlowManager.getDatabaseForTable(SyncFromRemote.class).getWritableDatabase().getDatabase();
        // The query can only run if the upgrade added a userId column. group_concat gives "30"
        // when both saves updated one row, and would give "20,30" had the second save inserted
        // another.
        assertEquals("30", DatabaseUtils.stringForQuery(db, "SELECT group_concat(endTime) FROM SyncFromRemote WHERE userId = ''", null));

        new OfflineResource("V1", OfflineResource.Type.VIDEO, "vu", "au1", "one", 1, "L1", "10:00", "s", 3, "ct", "C1",
                "cu", "pic").save();
        assertEquals("au1", SQLite.select().from(OfflineResource.class).querySingle().getAudioUrl());
    }
}
