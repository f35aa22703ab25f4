/*
 * Reads and writes named settings in one private preferences file through static methods; each
 * call fetches the file again from the application context. Writes use apply, so memory updates at
 * once and the disk write follows in the background.
 */
package com.valdelio.ebooksystem.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdelio.ebooksystem.common.App;

/**
 * The app's settings and user state, kept in the app's SharedPreferences.
 */
public class SharedPreferenceUtil {
    private static final String NAME = "ebooksystem";
    private static final String USER_TYPE = "user_type";
    private static final String FOCUS_TAG = "focus_tag";
    private static final String ANIMATION = "animation";
    private static final String ONLY_WIFI_PLAY = "only_wifi_play";
    private static final String AUTO_PLAY = "auto_play";

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setUserType(int userType) {
        prefs().edit().putInt(USER_TYPE, userType).apply();
    }

    public static int getUserType() {
        // 0 when no user type has been stored.
        return prefs().getInt(USER_TYPE, 0);
    }

    /** The interest tags the user chose; "" or null clears the choice. */
    public static void setFocusTag(String focusTag) {
        // null is stored as an empty string, so getFocusTag never returns null.
        prefs().edit().putString(FOCUS_TAG, focusTag == null ? "" : focusTag).apply();
    }

    public static String getFocusTag() {
        return prefs().getString(FOCUS_TAG, "");
    }

    public static boolean isFocusTagSelected() {
        // Whitespace-only tags also count as not selected because of the trim.
        return !TextUtils.isEmpty(getFocusTag().trim());
    }

    /** 1: the next start skips the splash (then reset to 0). */
    public static int getAnimation() {
        return prefs().getInt(ANIMATION, 0);
    }

    public static void setAnimation(int animation) {
        prefs().edit().putInt(ANIMATION, animation).apply();
    }

    /** Ask before playing over mobile data; on by default. */
    public static boolean isOnlyWifiPlay() {
        // True unless false has been stored under this key.
        return prefs().getBoolean(ONLY_WIFI_PLAY, true);
    }

    /** Start the first lesson when a course opens; on by default. */
    public static boolean isAutoPlay() {
        // True unless setAutoPlay(false) has been called.
        return prefs().getBoolean(AUTO_PLAY, true);
    }

    public static void setAutoPlay(boolean autoPlay) {
        prefs().edit().putBoolean(AUTO_PLAY, autoPlay).apply();
    }
}
