/*
 * Read-only channel entry; it has no setters or constructor, so its fields stay null unless a
 * reflective parser fills them.
 */
package com.valdelio.ebooksystem.model;

/**
 * A home channel: its title and the url of its page.
 */
public class Course {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
