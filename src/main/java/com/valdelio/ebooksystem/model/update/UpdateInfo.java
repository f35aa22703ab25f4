/*
 * Holds the answer that ZaxueService.getUpdateInfo fetches from the link checkAppUpdate returns;
 * version_code is the only number, and the rest is text.
 */
package com.valdelio.ebooksystem.model.update;

/**
 * The newest app version: its number, name, notes and apk url.
 */
public class UpdateInfo {
    private int version_code;
    private String version_name;
    private String version_desc;
    private String version_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public String getVersion_url() {
        return version_url;
    }
}
