/*
 * Wraps one private SharedPreferences file for the auth code as a lazily created singleton. Each
 * getter and setter uses the Context passed to it, except isNativeLoggedIn, which reads through
 * the application context held by ApplicationProxy, so setupApplication must have run first.
 * Writes use apply, so the in-memory values change at once and the disk write happens in the
 * background.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

@SuppressLint("NewApi")
public class AuthPreferences {
  private static final String SHARED = "auth_shared";
  private static final String USER_LOGIN_INFO = "NATIVE_LOGIN_INFO";
  private AuthPreferences() {

  }

  /**
   * The JVM builds INSTANCE the first time getInstance touches this holder class, and class
   * initialisation is locked, so only one instance is made.
   */
  private static final class SingletonHolder {
    private static AuthPreferences INSTANCE = new AuthPreferences();
  }

  public static final AuthPreferences getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Absent keys read as 0; ErrorReportTask and ErrorReportCallback store an insert time here under
   * "time".
   */
  public long getLong(final Context mContext, final String key) {
    return mContext.getSharedPreferences(SHARED, Context.MODE_PRIVATE).getLong(key, 0);
  }

  public void putInt(final Context mContext, final String key, final int value) {
    final SharedPreferences shar = mContext.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
    final SharedPreferences.Editor e = shar.edit();
    e.putInt(key, value);
    e.apply();
  }

  public void putLong(final Context mContext, final String key, final long value) {
    final SharedPreferences shar = mContext.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
    final SharedPreferences.Editor e = shar.edit();
    e.putLong(key, value);
    e.apply();
  }

  public void putString(final Context mContext, final String key, final String value) {
    final SharedPreferences shar = mContext.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
    final SharedPreferences.Editor e = shar.edit();
    e.putString(key, value);
    e.apply();
  }

  public String getString(final Context mContext, final String key) {
    // Absent keys read as the empty string.
    return mContext.getSharedPreferences(SHARED, Context.MODE_PRIVATE).getString(key, "");
  }

    /**
     * True only when the login-info key holds a non-empty string; an absent key and an empty value
     * both count as logged out.
     */
    public boolean isNativeLoggedIn() {
        Context context = ApplicationProxy.getApplication();
        return !TextUtils.isEmpty(context.getSharedPreferences(SHARED, Context.MODE_PRIVATE).getString(USER_LOGIN_INFO, ""));
    }
}
