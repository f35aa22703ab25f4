/*
 * Single read-only link field, null when the answer lacked it.
 */
package com.valdelio.ebooksystem.model.checkApp;

/**
 * Where the app's version information is read from.
 */
public class CheckAppUpdateData {
    private String link;

    public String getLink() {
        return link;
    }
}
