/*
 * Base shape of server answers that result classes such as CollectResult and VideoBridgeUrlData
 * extend; each getter returns null when the answer lacked the field, and redirect_op is the
 * UrlOperation that goes with redirect_url.
 */
package com.valdelio.ebooksystem.model;

/**
 * The server's answer status: "0" is success; others carry a message and may carry a redirect.
 */
public class StatusData {
    private String status;
    private String msg;
    private String redirect_url;
    private UrlOperation redirect_op;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public UrlOperation getRedirect_op() {
        return redirect_op;
    }
}
