/*
 * Checks that OfflineResource rows persist through DBFlow keyed by both resource id and user id.
 * Two rows with the same resId but different userId coexist, and saving one again updates only
 * that one. Every field read back equals the object that was saved. The describe helper joins all
 * getters into one string so a single assertion compares the whole row, and getProgress is checked
 * against the sizes.
 */
package com.valdelio.ebooksystem.offlineResource;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OfflineResourceTest {
    @Test
    public void rowsRoundTripKeyedByResourceAndUser() {
        OfflineResource mine = lesson();
        mine.setPath("/sdcard/v1.mp4");
        mine.setLocalSize(50);
        mine.setRemoteSize(200);
        mine.save();
        OfflineResource others = lesson();
        others.setUserId("42");
        others.setStatus(OfflineResource.Status.DOWNLOAD_SUCCESSFUL);
        others.save();
        mine.setStatus(OfflineResource.Status.DOWNLOAD_RUNNING);
        mine.save(); // updates its own row only

        List<OfflineResource> rows = SQLite.select().from(OfflineResource.class)
                .where(OfflineResource_Table.resId.eq("V1")).orderBy(OfflineResource_Table.userId, true).queryList();
        assertEquals(2, rows.size());
        OfflineResource a = rows.get(0);
        assertEquals(describe(mine), describe(a));
        // 50 local bytes of 200 remote gives 25 percent.
        assertEquals(25f, a.getProgress(), 0.001f);
        assertEquals("42 DOWNLOAD_SUCCESSFUL", rows.get(1).getUserId() + " " + rows.get(1).getStatus());

        // Deleting through the loaded row removes only the user 42 row, leaving one row in the
        // table.
        rows.get(1).delete();
        assertEquals(1, SQLite.select().from(OfflineResource.class).queryList().size());
    }

    private static OfflineResource lesson() {
        return new OfflineResource("V1", OfflineResource.Type.VIDEO, "vu", "au", "one", 1, "L1", "10:00", "s", 3, "ct",
                "C1", "cu", "pic");
    }

    /**
     * Covers every getter, including the create and update times. Any column that fails to
     * round-trip, or a time that differs between the saved object and the stored row, changes the
     * string.
     */
    private static String describe(OfflineResource r) {
        return r.getResId() + "|" + r.getUserId() + "|" + r.getType() + "|" + r.getStatus() + "|" + r.getUrl() + "|"
                + r.getAudioUrl() + "|" + r.getPath() + "|" + r.getName() + "|" + r.getLessonIndex() + "|"
                + r.getLessonId() + "|" + r.getGroupName() + "|" + r.getGroupId() + "|" + r.getGroupUrl() + "|"
                + r.getIconUrl() + "|" + r.getSectionName() + "|" + r.getSectionId() + "|" + r.getMediaTimeLen() + "|"
                + r.getLocalSize() + "|" + r.getRemoteSize() + "|" + r.getCreateTime() + "|" + r.getUpdateTime();
    }
}
