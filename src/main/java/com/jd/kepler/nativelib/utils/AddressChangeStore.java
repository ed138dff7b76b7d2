/*
 * Records that the stored address changed by setting a boolean flag in the shared address
 * preferences, written with a blocking commit.
 */
package com.jd.kepler.nativelib.utils;

import android.content.SharedPreferences;

/**
 * 
 * 标记地址发生变化
 * 
 * 
 */
public class AddressChangeStore {

	// 若地址改变 等于True
	private static final String KEY_ADDRESS_CHANGE = "AddressChange";

	private static SharedPreferences prefs = AddressPreferences.getPrefs();

	public static void markAddressChanged() {
		prefs.edit().putBoolean(KEY_ADDRESS_CHANGE, true).commit();
	}

}
