package jd.cdyjy.mommywant.application;

import android.content.Context;

/**
 * Another name for the preference store, kept by a few screens: it uses PreferenceUtil's file.
 */
public class AppPrefs {

    public static String getString(Context context, String key) {
        return PreferenceUtil.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtil.putString(context, key, value);
    }
}
