// Stand-in for the Tencent MTA SDK (com.tencent.stat, not served): plain analytics; events are written to the log, nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {

    private static final String TAG = "StatService";

    /**
     * In this stub events only reach logcat, and only with debug on; the real MTA SDK sends them
     * to its analytics service.
     */
    private static void log(String what) {
        if (StatConfig.debugEnable) {
            Log.d(TAG, what);
        }
    }

    public static void reportError(Context context, String error) {
        log("error: " + error);
    }

    public static void reportException(Context context, Throwable e) {
        log("exception: " + e);
    }

    public static void trackBeginPage(Context context, String pageName) {
        log("page begin: " + pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        log("page end: " + pageName);
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
        log("event begin: " + eventId + " " + Arrays.toString(args));
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
        log("event end: " + eventId + " " + Arrays.toString(args));
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        log("event: " + eventId + " " + Arrays.toString(args));
    }
}
