/*
 * DBFlow model for a user row, keyed by userId, with a static lookup for the user currently signed
 * in.
 */
package com.valdelio.ebooksystem.db;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A user who signed in on this device; one row per user id.
 */
public class UserInfo extends BaseModel {
    public String userId = "";
    public boolean isLogin;
    public long loginTime;

    /**
     * The signed-in user (the latest to sign in), or null when nobody is signed in.
     */
    public static UserInfo getCurrentUserInfo() {
        // Several rows may have isLogin true; ordering by loginTime descending and taking the
        // first row picks the latest sign-in, and querySingle gives null when no row matches.
        return SQLite.select().from(UserInfo.class)
                .where(UserInfo_Table.isLogin.eq(true))
                .orderBy(UserInfo_Table.loginTime, false)
                .querySingle();
    }
}
