/*
 * Gives the current time in epoch milliseconds and formats such a value for display.
 */
package com.valdelio.ebooksystem.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps in milliseconds and their display form.
 */
public class DataUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String String2Time(long time) {
        // Uses the device's default time zone: 0 prints as 1970-01-01 08:00 on a UTC+8 device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
