// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.toolbox;

/**
 * 网络库的全局开关。
 */
public class JDVolley {

    /** 为真时请求走 okhttp，否则走 HttpURLConnection */
    public static boolean isUseOkHttp = true;
}
