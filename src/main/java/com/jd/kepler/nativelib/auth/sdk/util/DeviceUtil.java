/*
 * Reads app, OS, hardware and identifier data for request parameters. Version name and code, OS
 * version, brand and model are cached in static fields after the first successful read. MAC and
 * subscriber ID come from system services, and when a service is missing a random string is stored
 * in AuthPreferences and reused.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;

public class DeviceUtil {
    private static int screenWidth;
    /**
     * -1 marks "not loaded yet" and triggers loadAppInfo.
     */
    private static int versionCode = -1;
    private static String versionName;
    private static String osVersion;
    private static String brand;
    private static String model;
    private static String packageName;
    private static String appLabel;

    /**
     * 获取随机字符串
     */
    public static String randomString() {
        // Joins ten random ints, each possibly negative, so the result is digits and '-' signs of
        // varying length, not a fixed-size token.
        StringBuffer getRandom = new StringBuffer();
        Random Rand = new Random();
        for (int i = 0; i < 10; i++) {
            getRandom.append(Rand.nextInt());
        }
        return getRandom.toString();
    }

    /**
     * 判断Packageinfo 是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取Packageinfo,未安装时返回null
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo info = null;

        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager manager = context.getPackageManager();
                info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    return info;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                return info;
            }
        }
        return info;
    }

    public enum NetworkType {
        Net_Wifi,
        Net_4G,
        Net_3G,
        Net_2G,
        Net_NotConnected,
        Net_Unknown
    }

    /**
     * VersionName
     */
    public static String getVersionName(Context context) {
        // If loading fails, versionName stays empty and every later call tries loadAppInfo again.
        if (TextUtils.isEmpty(versionName)) {
            loadAppInfo(context);
        }
        return versionName;
    }

    /**
     * VersionCode
     */
    public static int getVersionCode(Context context) {
        if (versionCode == -1) {
            loadAppInfo(context);
        }
        return versionCode;
    }

    /**
     * 系统版本
     */
    public static String getOsVersion(Context context) {
        if (TextUtils.isEmpty(osVersion)) {
            // An empty RELEASE returns "" without caching, so the next call checks Build again.
            if (Build.VERSION.RELEASE.length() > 0) {
                osVersion = Build.VERSION.RELEASE;
            } else {
                return "";
            }
        }
        return osVersion;
    }

    /**
     * 获取当前手机系统版本品牌
     */
    public static String getBrand(Context context) {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    /**
     * 获取当前手机系统版本型号
     */
    public static String getModel(Context context) {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }


    /**
     * Get phone screen width
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // When there is no display, the last cached width is returned, which is 0 before any
        // success.
        if (display != null) {
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    /**
     * Exceptions are dropped silently, and fields set before a failure keep their values. A null
     * PackageManager skips the version fields but still reaches getApplicationInfo.
     */
    private static void loadAppInfo(Context context) {
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        packageName = info.packageName;
                        versionCode = info.versionCode;
                        versionName = info.versionName;
                    }
                }
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    // A label resource wins over the non-localized label; with neither, appLabel
                    // is null.
                    if (0 != ai.labelRes) {
                        appLabel = context.getResources().getString(ai.labelRes);
                    } else {
                        appLabel = (null == ai.nonLocalizedLabel) ? null : ai.nonLocalizedLabel.toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * 获取Mac地址
     */
    public String getMacAddress(Context context) {
        String res = "";

        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                // With WifiManager present, the result is whatever the connection info reports,
                // and nothing is stored.
                res = wifi.getConnectionInfo().getMacAddress();
            } else {
                res = AuthPreferences.getInstance().getString(context, "mac");
                if (res == null || "".equals(res)) {
                    res = randomString();
                    AuthPreferences.getInstance().putString(context, "mac", res);
                }
            }
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return res;
    }

    /**
     * 获取设备SubscriberId,不可用时使用保存的随机字符串
     */
    public String getImei(Context context) {
        String res = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                res = tm.getSubscriberId();
            else {
                res = AuthPreferences.getInstance().getString(context, "imei");
                // A null stored value is returned as is; only an empty string leads to generating
                // and saving a random one.
                if (res == null)
                    return res;
                if ("".equals(res)) {
                    res = randomString();

                    AuthPreferences.getInstance().putString(context, "imei", res);
                }
            }
        } catch (Exception ex) {
            StringUtil.logThrowable(ex.fillInStackTrace());
        }
        return res;
    }

}
