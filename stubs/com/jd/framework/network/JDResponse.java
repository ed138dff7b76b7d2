// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的结果：数据、响应头以及是否来自缓存。
 */
public class JDResponse<T> {

    private T data;
    private Map<String, String> headers;
    private boolean cache;

    public JDResponse() {
    }

    public JDResponse(T data, Map<String, String> headers, boolean cache) {
        this.data = data;
        this.headers = headers;
        this.cache = cache;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    public boolean isCache() {
        return cache;
    }
}
