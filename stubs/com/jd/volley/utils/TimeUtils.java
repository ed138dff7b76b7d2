// Stand-in for JD's volley fork (com.jd.volley, not served): time helpers used by the DNS cache (times are millisecond strings).
package com.jd.volley.utils;

public class TimeUtils {

    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Whole minutes from start to end; an unreadable time counts as long ago. */
    public static long getDistanceMins(String start, String end) {
        try {
            return (Long.parseLong(end) - Long.parseLong(start)) / (60 * 1000);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
