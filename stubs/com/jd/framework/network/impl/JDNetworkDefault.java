// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.impl;

import android.content.Context;

import com.jd.framework.network.JDCacheChecker;

/**
 * 网络库的默认配置：上下文、缓存检查、是否使用 okhttp、是否开启 https。
 */
public class JDNetworkDefault {

    private final Context context;
    private final JDCacheChecker cacheChecker;
    private final boolean useOkHttp;
    private final boolean openHttps;

    public JDNetworkDefault(Context context, JDCacheChecker cacheChecker, boolean useOkHttp, boolean openHttps) {
        this.context = context;
        // 未指定时按结果中的 code 判断
        this.cacheChecker = cacheChecker != null ? cacheChecker : new JDCacheCheckerDefault();
        this.useOkHttp = useOkHttp;
        this.openHttps = openHttps;
    }

    public Context getContext() {
        return context;
    }

    public JDCacheChecker getCacheChecker() {
        return cacheChecker;
    }

    public boolean isUseOkHttp() {
        return useOkHttp;
    }

    public boolean isOpenHttps() {
        return openHttps;
    }
}
