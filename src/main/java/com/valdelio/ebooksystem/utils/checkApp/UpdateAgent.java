/*
 * Keeps the version code the user chose to ignore in its own preferences file, for CheckAppManager
 * to compare against.
 */
package com.valdelio.ebooksystem.utils.checkApp;

import android.content.Context;

import com.valdelio.ebooksystem.common.App;

/**
 * Remembers the version the user chose to ignore, so that it is not offered again.
 */
public class UpdateAgent {
    private static final String PREFS = "app_update";
    private static final String KEY_IGNORE = "ignore_version";

    public static void setIgnoreVersion(int versionCode) {
        App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_IGNORE, versionCode).apply();
    }

    public static int getIgnoreVersion() {
        // -1 when nothing has been ignored, a value that a real offered version code doesn't take.
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_IGNORE, -1);
    }
}
