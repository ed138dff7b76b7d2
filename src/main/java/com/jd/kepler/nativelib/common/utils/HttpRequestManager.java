/*
 * getInstance lazily creates one shared instance, which wraps a single HttpGroup built with a
 * fresh LoadState; startTask passes every request to that group.
 */
package com.jd.kepler.nativelib.common.utils;

/**
 * 不属于任何页面的请求（如热修复）使用的全局 HttpGroup
 */
public class HttpRequestManager {

    private static HttpRequestManager instance;

    private final HttpGroup httpGroup;

    private HttpRequestManager() {
        httpGroup = HttpGroup.create(new HttpGroup.LoadState());
    }

    /**
     * Synchronized so two first calls at once cannot create two instances and two groups.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public HttpGroup.RequestTask startTask(HttpGroup.RequestConfig request) {
        return httpGroup.startTask(request);
    }
}
