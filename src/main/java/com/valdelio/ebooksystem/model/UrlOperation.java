/*
 * Describes how to open a url; Router maps tn to a route and treats a null or unknown tn as a web
 * page.
 */
package com.valdelio.ebooksystem.model;

/**
 * How the app opens a url the server hands it (url_op JSON): tn names the route, is_show_head "0" hides the head.
 */
public class UrlOperation {
    public enum ShowHeadType {
        SHOW, HIDE
    }

    private String tn;
    private String is_show_head;

    public UrlOperation(String op_tn) {
        this.tn = op_tn;
    }

    public String getTn() {
        return tn;
    }

    public ShowHeadType getShowHeadType() {
        // Only the exact string "0" hides the head; null, an absent field or any other value shows
        // it.
        return "0".equals(is_show_head) ? ShowHeadType.HIDE : ShowHeadType.SHOW;
    }
}
