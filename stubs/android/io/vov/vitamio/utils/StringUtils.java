// Stand-in for Vitamio's io.vov.vitamio.utils.StringUtils: byte counts as text.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {
    /** 512000 -> "500.00KB", 3145728 -> "3.00MB". */
    public static String byte2KB2MB(long bytes) {
        if (bytes < 1024L * 1024L) return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }
}
