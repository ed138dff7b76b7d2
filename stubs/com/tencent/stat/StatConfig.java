// Stand-in for the Tencent MTA SDK (com.tencent.stat, not served): plain analytics settings, kept in memory.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    static String appKey;
    static String installChannel;
    static boolean debugEnable;

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }
}
