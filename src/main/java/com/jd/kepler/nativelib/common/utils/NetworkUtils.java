package com.jd.kepler.nativelib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前网络类型："wifi"、"mobile"，无网络为 "none"
     */
    public static String getNetType() {
        Context context = ApplicationProxy.getApplication();
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
