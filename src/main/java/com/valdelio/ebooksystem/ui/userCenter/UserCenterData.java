package com.valdelio.ebooksystem.ui.userCenter;

import com.valdelio.ebooksystem.model.UrlOperation;

/**
 * The signed-in state: status "0" for a signed-in user with their type; otherwise the url (and
 * how to open it) where the user signs in.
 */
public class UserCenterData {
    private String status;
    private String msg;
    private int user_type;
    private String user_info_url;
    private UrlOperation user_info_url_op;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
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
