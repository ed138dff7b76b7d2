// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.JDResponse;
import com.jd.framework.network.JDResponseListener;
import com.jd.framework.network.error.JDError;
import com.jd.framework.network.error.JDHttpsError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

/**
 * 网络请求的基类，建立在 volley 的 Request 之上：参数、请求头、Cookie、重试、超时与优先级，
 * 结果通过 {@link JDResponseListener} 回调。
 */
public abstract class JDRequest<T> extends com.android.volley.Request<T> {

    /**
     * 请求优先级
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private static final AtomicInteger TAG_COUNTER = new AtomicInteger();

    private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

    private JDResponseListener<T> responseListener;
    private boolean useCookies = true;
    private boolean useDomainName = true;
    private Map<String, String> params;
    private Map<String, String> header;
    private int cacheModel;
    private long cacheTime;
    private String cacheKey;
    private int maxNumRetries;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    private Priority priority = Priority.NORMAL;
    private final String tag;

    public JDRequest(int method, String url) {
        super(method, url, null);
        tag = getClass().getSimpleName() + "_" + TAG_COUNTER.incrementAndGet();
        setTag(tag);
        setShouldCache(false);
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * 把原始字节转成结果对象
     */
    protected abstract T parseData(NetworkResponse response) throws Exception;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(parseData(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (responseListener != null) {
            responseListener.onEnd(new JDResponse<T>(response, lastHeaders, lastFromCache));
        }
    }

    private Map<String, String> lastHeaders;
    private boolean lastFromCache;
    private boolean cacheHit;

    /**
     * volley 从缓存取出结果时标记 "cache-hit"，从网络取得时标记 "network-http-complete"
     */
    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        if ("cache-hit".equals(tag) || "network-http-complete".equals(tag)) {
            cacheHit = "cache-hit".equals(tag);
        }
    }

    /**
     * 记录响应头，供 deliverResponse 使用
     */
    protected void keepResponseInfo(NetworkResponse response) {
        lastHeaders = response.headers == null ? new HashMap<String, String>() : response.headers;
        lastFromCache = cacheHit;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (responseListener == null) {
            return;
        }
        Throwable cause = error.getCause();
        if (cause instanceof SSLException) {
            responseListener.onError(new JDHttpsError(error));
        } else {
            responseListener.onError(new JDError(error));
        }
    }

    @Override
    public void cancel() {
        boolean wasCanceled = isCanceled();
        super.cancel();
        if (!wasCanceled && responseListener != null) {
            responseListener.onCancel();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        if (header != null) {
            headers.putAll(header);
        }
        if (useCookies) {
            String cookie = JDNetworkHelper.getGlobalJDRequestQueue().getQueueCookie();
            if (cookie != null && cookie.length() > 0) {
                headers.put("Cookie", cookie);
            }
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : super.getCacheKey();
    }

    @Override
    public com.android.volley.Request.Priority getPriority() {
        switch (priority) {
            case LOW:
                return com.android.volley.Request.Priority.LOW;
            case HIGH:
                return com.android.volley.Request.Priority.HIGH;
            case IMMEDIATE:
                return com.android.volley.Request.Priority.IMMEDIATE;
            default:
                return com.android.volley.Request.Priority.NORMAL;
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * GET 请求的参数拼在地址后面（参数值按放入时的样子拼接）
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET || params == null || params.isEmpty() || url == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        int pos = url.indexOf('?');
        if (pos == -1) {
            sb.append('?');
        } else if (pos != url.length() - 1 && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        return sb.toString();
    }

    public void setUrl(String url) {
        setRedirectUrl(url);
    }

    public void setResponseListener(JDResponseListener<T> responseListener) {
        this.responseListener = responseListener;
    }

    public JDResponseListener<T> getResponseListener() {
        return responseListener;
    }

    public void setUseCookies(boolean useCookies) {
        this.useCookies = useCookies;
    }

    public boolean isUseCookies() {
        return useCookies;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    /**
     * 0 不缓存，其他值使用 volley 的缓存
     */
    public void setCacheModel(int cacheModel) {
        this.cacheModel = cacheModel;
        setShouldCache(cacheModel != 0);
    }

    public int getCacheModel() {
        return cacheModel;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setMaxNumRetries(int maxNumRetries) {
        this.maxNumRetries = Math.max(0, maxNumRetries);
        applyRetryPolicy();
    }

    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    public void setTimeoutMs(int timeoutMs) {
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
            applyRetryPolicy();
        }
    }

    public void setPriority(Priority priority) {
        if (priority != null) {
            this.priority = priority;
        }
    }

    public void setUseDomainName(boolean useDomainName) {
        this.useDomainName = useDomainName;
    }

    public boolean isUseDomainName() {
        return useDomainName;
    }
}
