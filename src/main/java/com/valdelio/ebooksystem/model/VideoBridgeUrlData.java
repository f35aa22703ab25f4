/*
 * Walks a list of candidate play urls with a cursor: hasNext and getNext move through it,
 * getCurrentUrl reads the url in use, and getFailedUrlsHost reports the hosts already passed over.
 */
package com.valdelio.ebooksystem.model;

import java.util.List;

/**
 * The play urls of a video, tried in turn: getNext moves to the next candidate after a failure.
 */
public class VideoBridgeUrlData extends StatusData {
    private List<String> urls;
    /**
     * Starts at -1, before the first getNext; transient keeps this field and the logged flag out
     * of Gson and Java serialization.
     */
    private transient int current = -1;
    private transient boolean playSuccLogged;

    public boolean hasNext() {
        return urls != null && current + 1 < urls.size();
    }

    public String getNext() {
        // Call only after hasNext returns true; otherwise get throws IndexOutOfBoundsException.
        return urls.get(++current);
    }

    public String getCurrentUrl() {
        return current >= 0 && urls != null && current < urls.size() ? urls.get(current) : null;
    }

    /**
     * Hosts of the urls tried so far that failed, comma separated; withCurrent counts the one in
     * play as failed too.
     */
    public String getFailedUrlsHost(boolean withCurrent) {
        StringBuilder hosts = new StringBuilder();
        // With current at 2, false gives end 1 and lists urls 0 and 1, while true adds url 2;
        // before any getNext, end is negative and the result is empty.
        int end = withCurrent ? current : current - 1;
        for (int i = 0; i <= end && urls != null && i < urls.size(); i++) {
            if (hosts.length() > 0) hosts.append(',');
            // Keeps the text between the scheme and the first slash; a url with no slash after its
            // host does not match and is added whole.
            hosts.append(urls.get(i).replaceAll("https?://(.*?)/.*", "$1"));
        }
        return hosts.toString();
    }

    public boolean isPlaySuccLogged() {
        return playSuccLogged;
    }

    public void setPlaySuccLogged(boolean playSuccLogged) {
        this.playSuccLogged = playSuccLogged;
    }
}
