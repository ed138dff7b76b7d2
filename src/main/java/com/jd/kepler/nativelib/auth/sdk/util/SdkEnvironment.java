/*
 * Singleton whose init reads the host application's debuggable flag and copies it into both
 * AppConfig.debugEnabled and AppConfig.logEnabled. initialized becomes true even when no context
 * is available, and in that case the AppConfig flags keep whatever values they had.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.config.AppConfig;

/**
 * SDK 运行环境：初始化时按宿主应用是否可调试打开调试与日志开关
 */
public class SdkEnvironment {

    private static final SdkEnvironment instance = new SdkEnvironment();

    private boolean initialized;

    private SdkEnvironment() {
    }

    public static SdkEnvironment getInstance() {
        return instance;
    }

    public void init() {
        Context context = KeplerApiManager.getWebViewService().getApplicatonContext();
        if (context != null) {
            // FLAG_DEBUGGABLE comes from the host app's manifest, so a debuggable build turns
            // debugging and logging on and a non-debuggable one turns them off.
            boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AppConfig.debugEnabled = debuggable;
            AppConfig.logEnabled = debuggable;
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
