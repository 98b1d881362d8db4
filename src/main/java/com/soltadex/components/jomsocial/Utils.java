package com.soltadex.components.jomsocial;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Message times.
 */
public class Utils {

    /** A time in seconds (as the chat service gives it) in milliseconds; milliseconds stay. */
    public static long correctTimestamp(long timestamp) {
        return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
    }

    /** "HH:mm" for a time of today, else the day ("dd MMM"). */
    public static String convertTimestampToDate(long millis) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(millis));
        boolean today = day.equals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "dd MMM", Locale.getDefault()).format(new Date(millis));
    }
}
