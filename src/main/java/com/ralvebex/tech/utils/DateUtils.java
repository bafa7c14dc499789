/*
 * Formats a Date with a new formatter on every call, in the device's default locale and time zone,
 * so threads never share a formatter.
 */
package com.ralvebex.tech.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a point in time as the app's lists and pages print it, e.g. "2018-05-16 13:01:09".
 */
public class DateUtils {

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }
}
