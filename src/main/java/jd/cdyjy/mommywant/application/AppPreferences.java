/*
 * Static preference access by key; every method passes its arguments straight to PreferenceUtil,
 * so both names read and write the same stored values.
 */
package jd.cdyjy.mommywant.application;

import android.content.Context;

/**
 * The older screens' name for the preference store: every call goes to PreferenceUtil's file.
 */
public class AppPreferences {

    public static String getString(Context context, String key) {
        return PreferenceUtil.getString(context, key);
    }

    /**
     * The default handling is PreferenceUtil's; this adds nothing.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceUtil.getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtil.putString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return PreferenceUtil.getInt(context, key);
    }

    /**
     * As above, the default is passed through to PreferenceUtil.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceUtil.getInt(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceUtil.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferenceUtil.getLong(context, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceUtil.putLong(context, key, value);
    }
}
