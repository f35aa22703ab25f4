/*
 * Holds the extras key that sender and LoginActivity share; the static is not final.
 */
package com.valdelio.ebooksystem.chat.model.helpdesk.widget;

/**
 * Customer-service settings. CHATINIT is the key the course map travels under to LoginActivity.
 */
public class Constant {
    public static String CHATINIT = "0";
}
