/*
 * Reads and writes the selected address region ids and the third address id and name strings as
 * entries in one private SharedPreferences file opened lazily from the application. Every accessor
 * goes through getPrefs(), and every setter writes with commit(), which blocks until the value is
 * on disk. Getters return null when a key was never set, except the names getter, which returns an
 * empty string.
 */
package com.jd.kepler.nativelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

public class AddressPreferences {

    private final static String KEY_CITY_ID = "globalCityID";

    private final static String KEY_DISTRICT_ID = "globalDistrictID";

    private final static String KEY_PROVINCE_ID = "globalProvinceID";

    private final static String KEY_TPWN_ID = "globalTownID";

    private final static String KEY_THIRD_ADDRESS_IDS = "globalThirdAddressIds";

    private final static String KEY_THIRD_ADDRESS_NAMES = "globalThirdAddressNames";

    /**
     * Public and mutable; read directly, it stays null until getPrefs() has run once.
     */
    public static SharedPreferences prefs;

    public static String getProvinceId() {
        return getPrefs().getString(KEY_PROVINCE_ID, null);
    }

    public static void setProvinceId(String provinceId) {
        getPrefs().edit().putString(KEY_PROVINCE_ID, provinceId).commit();
    }

    public static String getThirdAddressNames() {
        return getPrefs().getString(KEY_THIRD_ADDRESS_NAMES, "");
    }

    public static void setTownId(String townId) {
        getPrefs().edit().putString(KEY_TPWN_ID, townId).commit();
    }

    public static String getThirdAddressIds() {
        return getPrefs().getString(KEY_THIRD_ADDRESS_IDS, null);
    }

    public static void setThirdAddressNames(String names) {
        getPrefs().edit().putString(KEY_THIRD_ADDRESS_NAMES, names).commit();
    }

    public static String getCityId() {
        return getPrefs().getString(KEY_CITY_ID, null);
    }

    public static void setThirdAddressIds(String ids) {
        getPrefs().edit().putString(KEY_THIRD_ADDRESS_IDS, ids).commit();
    }

    public static String getDistrictId() {
        return getPrefs().getString(KEY_DISTRICT_ID, null);
    }

    public static void setCityId(String cityId) {
        getPrefs().edit().putString(KEY_CITY_ID, cityId).commit();
    }

    /**
     * Synchronized so concurrent first calls open the file only once; ApplicationProxy must
     * already hold the application.
     */
    public static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = ApplicationProxy.getApplication().getSharedPreferences("kepler_share_data", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setDistrictId(String districtId) {
        getPrefs().edit().putString(KEY_DISTRICT_ID, districtId).commit();
    }
}
