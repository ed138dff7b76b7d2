/*
 * Writes error and debug logs only when enabled is true and both tag and message are non-empty.
 */
package com.jd.kepler.nativelib.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    private static boolean enabled = true;

    public static void logError(String source, String message) {
        // The non-short-circuit & evaluates all three operands but gives the same result as &&.
        if (!TextUtils.isEmpty(source) & enabled & !TextUtils.isEmpty(message)) {
            Log.e(source, message);
        }
    }

    public static void logDebug(String source, String message) {
        if (!TextUtils.isEmpty(source) & enabled & !TextUtils.isEmpty(message)) {
            Log.d(source, message);
        }
    }
}
