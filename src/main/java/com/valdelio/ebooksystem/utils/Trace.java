/*
 * Writes error-level log lines under one tag; String.valueOf turns a null message into "null"
 * rather than failing.
 */
package com.valdelio.ebooksystem.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class Trace {
    private static final String TAG = "ebooksystem";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
