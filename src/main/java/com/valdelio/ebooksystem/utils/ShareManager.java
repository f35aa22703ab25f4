/*
 * Sends a plain-text share of a page through the system chooser, on behalf of the given activity.
 */
package com.valdelio.ebooksystem.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page through the apps the user picks (a plain-text ACTION_SEND chooser).
 */
public class ShareManager {
    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /** Sends title as subject and "des url" as text; a plain-text share carries no picture, so img is not sent. */
    public void share(String title, String des, String img, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // An empty or null description sends just the url; otherwise the text is the description,
        // a space, then the url.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(des) ? url : des + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
