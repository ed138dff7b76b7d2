/*
 * Reads display metrics, converts between dp and px, and gathers device identifiers and the
 * current process name. Methods taking a Context use that context's resources; the context-less
 * forms use Resources.getSystem(). getOpenUdid keeps a generated id in a private preference file,
 * so later calls return the same value. getDeviceUuid builds a composite id from the telephony id,
 * the Wi-Fi MAC address and a fresh random UUID.
 */
package jd.cdyjy.mommywant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.provider.Settings;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    public static float getDensity(Context context) {
        float density = 0;
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Density is the px-per-dp factor, for example 3.0 on a 480 dpi screen; dpToPx and pxToDp
        // are built on it.
        density = dm.density;
        return density;
    }

    public static int getScreenWidth(Context context){
        int width = 0;
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        return width;
    }

    public static int getScreenHeight(Context context){
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        height = dm.heightPixels;
        return height;
    }

    /**
     * Context-less forms use the system display metrics, which match the app's for a default
     * configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * "width*height" in px, e.g. "1080*1920".
     */
    public static String getScreenResolution(Context context) {
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: 10 dp
        // at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        // Uses the same rounding in the other direction: 100 px at density 3 gives 33.33 + 0.5,
        // which becomes 33.
        return (int) (px / getDensity(context) + 0.5f);
    }

    /**
     * Height of the system status bar in px, 0 when the platform does not define it.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no resource of that name, and that case
        // maps to 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Stable id of this install: ANDROID_ID, or a random UUID kept in preferences when the
     * platform gives none.
     */
    public static String getOpenUdid(Context context) {
        String id = null;
        try {
            // An exception from the settings provider is swallowed and leaves id null, so the
            // preference fallback below runs.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            id = sp.getString("openudid", null);
            if (TextUtils.isEmpty(id)) {
                // Removing the dashes from a random UUID leaves a 32-character hex string. apply()
                // writes asynchronously, so the id is returned before it is persisted.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("openudid", id).apply();
            }
        }
        return id;
    }

    public static String getDeviceUuid(Context context) {
        String deviceId = "";
        try {

            // The telephony id loses its dashes, and the MAC loses its dashes, dots and colons.
            // Example: "abc" and "02:00:00:00:00:00" give "abc-020000000000", followed by a
            // 36-character random UUID, so every call returns a different string. If getMacAddress
            // returns null, trim() throws and the result stays "", because deviceId is assigned
            // only after the whole concatenation.
            String deviceInfo_device = getDeviceId(context);
            String deviceInfo_machineId = getMacAddress(context);
            deviceId = deviceInfo_device.trim()
                .replace("-", "")
                + "-"
                + deviceInfo_machineId.trim()
                .replaceAll("-|\\.|:", "");
            String deviceInfo_uuid = UUID.randomUUID().toString();
            deviceId += deviceInfo_uuid;
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getMacAddress(Context context) {

        WifiManager wifi = (WifiManager) context
            .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        String mac = wifi.getConnectionInfo().getMacAddress();
        if (mac != null) {
            return mac;
        }

        // When Wi-Fi is already on but reports no address, the result is null rather than "".
        if (wifi.isWifiEnabled()) {
            return null;
        }

        // 启动wifi
        wifi.setWifiEnabled(true);

        // 等待wifi启动
        try {
            // Blocks the calling thread for 2 s so that Wi-Fi, switched on just above, can start
            // before the connection info is read; an interruption is only logged.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        WifiInfo wi = wifi.getConnectionInfo();

        // 关闭wifi
        wifi.setWifiEnabled(false);

        // Wi-Fi has already been switched off again; the address comes from the info captured
        // while it was on, and null becomes "".
        mac = wi.getMacAddress();
        if (mac != null) {
            return mac;
        } else {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            // A null or empty id becomes "". Any exception, such as a SecurityException when the
            // phone-state permission is missing, also leaves "".
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    //@return: process name
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(
            Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns the name of the running-process entry whose pid equals this process's pid; the
        // result is null when the list is null or no entry matches.
        if (null != runningApps) {
            for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                if (app.pid == pid) {
                    return app.processName;
                }
            }
        }
        return null;
    }
}
