// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network;

import com.jd.framework.network.impl.JDNetworkDefault;

/**
 * 网络库入口：setup 之后通过 getGlobalJDRequestQueue 取得全局队列。
 */
public class JDNetworkHelper {

    private static JDNetworkDefault config;
    private static JDRequestQueue globalQueue;

    public static synchronized void setup(JDNetworkDefault networkConfig) {
        config = networkConfig;
        globalQueue = new JDRequestQueue(networkConfig.getContext(), networkConfig.isUseOkHttp(),
                networkConfig.isOpenHttps());
    }

    public static JDNetworkDefault getConfig() {
        return config;
    }

    public static synchronized JDRequestQueue getGlobalJDRequestQueue() {
        if (globalQueue == null) {
            throw new IllegalStateException("JDNetworkHelper.setup has not been called");
        }
        return globalQueue;
    }
}
