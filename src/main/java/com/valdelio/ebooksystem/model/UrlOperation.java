package com.valdelio.ebooksystem.model;

/**
 * How the app opens a url the server hands it (the url_op JSON): tn names the route ("webview",
 * "async"), is_show_head "0" hides the web page's head, back_addr says where back leads.
 */
public class UrlOperation {
    public enum ShowHeadType {
        SHOW, HIDE
    }

    private String tn;
    private String is_show_head;
    private String back_addr;

    public UrlOperation(String op_tn) {
        this.tn = op_tn;
    }

    public String getTn() {
        return tn;
    }

    public String getIs_show_head() {
        return is_show_head;
    }

    public String getBack_addr() {
        return back_addr;
    }

    public ShowHeadType getShowHeadType() {
        return "0".equals(is_show_head) ? ShowHeadType.HIDE : ShowHeadType.SHOW;
    }
}
