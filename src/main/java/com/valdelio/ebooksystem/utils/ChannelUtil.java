/*
 * Reads the UMENG_CHANNEL meta-data value from the app's own manifest and returns it as text, or
 * the default channel name when it can't.
 */
package com.valdelio.ebooksystem.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel the build names in its manifest (meta-data UMENG_CHANNEL).
 */
public class ChannelUtil {
    static final String DEFAULT_CHANNEL = "default";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both a missing meta-data block and a missing key fall back to the default; a
            // non-string value is returned through toString.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? DEFAULT_CHANNEL : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
