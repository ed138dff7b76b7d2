/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_NAME, with typed getters and
 * setters. Every put opens an editor, writes one key and saves it with apply(). Every get reads
 * from the same file, so all callers share one set of keys. The overloads without a Context use
 * ApplicationImpl.getContext(). put picks the typed setter from the value's runtime class.
 */
package jd.cdyjy.mommywant.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. AppPreferences and AppPrefs read and write the same file, so a
 * key written through one is read through the others.
 */
public class PreferenceUtil {

    /**
     * Changing this name points every call at a different, empty file, so values stored under the
     * old name would no longer be read.
     */
    public static final String PREFERENCE_NAME = "mommywant";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after sees the new value, but a failed disk write is not reported.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /** Returns null when the key was never written. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key returns 0, which can't be told apart from a stored 0.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // Uses the application-wide context from ApplicationImpl, so it can be called where no
        // Context is at hand.
        putBoolean(ApplicationImpl.getContext(), key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(ApplicationImpl.getContext(), key, defaultValue);
    }

    /** Stores an Integer, Long or Boolean under its own type and anything else as its text. */
    public static void put(Context context, String key, Object value) {
        // Example: put(ctx, "k", 5) stores an int readable with getInt, but put(ctx, "k", 5L)
        // stores a long, and reading that key with getInt then throws ClassCastException.
        if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(context, key, (Long) value);
        } else if (value instanceof Boolean) {
            putBoolean(context, key, (Boolean) value);
        } else {
            // Other types such as Float are stored as text, e.g. 1.5f becomes "1.5"; a null value
            // passed to putString removes the key, so later reads return the default.
            putString(context, key, value == null ? null : value.toString());
        }
    }
}
