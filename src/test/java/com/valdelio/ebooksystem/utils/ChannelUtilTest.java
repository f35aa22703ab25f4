/*
 * Checks under Robolectric that ChannelUtil.getChannel returns the UMENG_CHANNEL meta-data of the
 * app's own package, follows a change to that entry at once, and falls back to
 * ChannelUtil.DEFAULT_CHANNEL when the entry is removed.
 */
package com.valdelio.ebooksystem.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {

    @Test
    public void channelIsTheManifestMetaDataElseDefault() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("default", ChannelUtil.getChannel(app)); // the manifest's UMENG_CHANNEL

        // Editing the meta-data Bundle held by the shadow package manager is enough for the next
        // getChannel call to see the new value, as the following assertion shows.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("UMENG_CHANNEL", "store_a");
        assertEquals("store_a", ChannelUtil.getChannel(app));
        // Removing the key exercises the fallback path.
        metaData.remove("UMENG_CHANNEL");
        assertEquals(ChannelUtil.DEFAULT_CHANNEL, ChannelUtil.getChannel(app));
    }
}
