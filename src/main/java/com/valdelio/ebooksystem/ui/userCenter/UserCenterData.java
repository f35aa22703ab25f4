/*
 * The reply's fields can only be read through getters; nothing can change them after they are
 * filled.
 */
package com.valdelio.ebooksystem.ui.userCenter;

import com.valdelio.ebooksystem.model.UrlOperation;

/**
 * The sign-in state: status "0" when signed in, else the url where the user signs in.
 */
public class UserCenterData {
    private String status;
    /**
     * Stays 0 when it is never set.
     */
    private int user_type;
    private String user_info_url;
    private UrlOperation user_info_url_op;

    public String getStatus() {
        return status;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getUser_info_url() {
        return user_info_url;
    }

    public UrlOperation getUser_info_url_op() {
        return user_info_url_op;
    }
}
