/*
 * Holds shared login-cookie state and the request model used for network calls. Static helpers
 * read, merge and push cookies into the global request queue. RequestConfig collects parameters,
 * cache settings and listeners, RequestTask wraps one config with cancellation, and HttpResponse
 * and HttpError carry results. Sending is left to subclasses through execute; both create and
 * startTask build a NetworkHttpGroup, and startTask keeps the returned task so that
 * onActivityDestroyed can cancel it.
 */
package com.jd.kepler.nativelib.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.framework.network.JDNetworkHelper;
import com.jd.framework.network.request.JDFileRequest;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.auth.sdk.util.CookieUtil;
import com.jd.kepler.nativelib.common.base.DestroyCallback;
import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.common.http.NetworkHttpGroup;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求中介合集，网络请求中相关的辅助类
 */
public abstract class HttpGroup implements DestroyCallback {

    /**
     * 登录状态
     */
    public static int loginState = 0;
    /**
     * 登录 Cookie
     */
    public static String loginCookie;

    /**
     * 请求数量
     */
    protected static int requestCount = 0;
    /**
     * 用户代理
     */
    protected static String userAgent = null;
    /**
     * 字符集名称
     */
    private static String charsetName = "UTF-8";


    /**
     * 初始化状态原子类boolean
     */
    protected static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * RequestTask类
     */
    protected RequestTask task;
    /**
     * 加载状态
     */
    public LoadState config;
    /**
     * 重试限制
     */
    public int retryLimit = 0;

    /**
     * 尝试次数
     */
    private int attempts = 0;
    /**
     * 一级编码
     */
    protected int primaryCode;

    /**
     * 二级编码
     */
    protected int secondaryCode;

    /**
     * 失败侦听器
     */
    private FailListener failListener;

    /**
     * 完结侦听器
     */
    private CompleteListener completeListener;

    /**
     * 构造方法
     *
     * @param config 加载状态
     */
    public HttpGroup(LoadState config) {
        // State and code are copied once, so changing the LoadState later does not update
        // primaryCode or secondaryCode.
        this.config = config;
        primaryCode = config.getState();
        secondaryCode = config.getCode();
    }

    /**
     * 创建网络请求
     *
     * @param config 加载状态
     * @return 网络请求中介合集
     */
    public static HttpGroup create(LoadState config) {
        // Always returns the network-backed subclass for the given config.
        return new NetworkHttpGroup(config);
    }

    /**
     * 处理目录路径，将Map集合的值拼接到路径上
     *
     * @param url    路径
     * @param params 参数
     * @return 返回拼接后的路径
     */
    public static String appendParams(String url, Map<String, String> params) {
        // A null or empty map returns the url unchanged.
        if (params == null || params.keySet() == null || params.keySet().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Picks the separator. With no '?', one is added. With a non-empty query that does not end
        // in '&', an '&' is added. A url ending in '?' or '&' gets nothing. Example: "a?x=1" with
        // {y=2} gives "a?x=1&y=2", and "a" with {y=2} gives "a?y=2".
        int pos = url.indexOf("?");
        if (pos == -1) {
            sb.append("?");
        } else {
            String query = url.substring(pos + 1);
            if (!TextUtils.isEmpty(query) && !query.endsWith("&")) {
                sb.append("&");
            }
        }
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Keys and values are written as given, without URL encoding, in the map's iteration
            // order; a null value becomes the text null.
            String value = params.get(key);
            sb.append(key).append("=").append(value);
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * 同步cookie
     *
     * @param context 上下文
     */
    public static void syncCookie(Context context) {
        // Refreshes loginCookie from stored preferences, which is what isLoggedIn reads. It then
        // merges the queue's current cookie and the stored login cookie into one map and writes
        // the combined string back to the global queue.
        loginCookie = AuthPreferences.getInstance().getString(context, "NATIVE_LOGIN_INFO");
        String globleCookie = getCookie();
        HashMap<String, String> map = new HashMap<>();
        CookieUtil.mergeCookieMap(map, globleCookie);
        CookieUtil.mergeCookieMap(map, loginCookie);
        String cookie = CookieUtil.mapToCookieString(map);
        JDNetworkHelper.getGlobalJDRequestQueue().putQueueCookie(cookie);
    }

    /**
     * 设置cookie
     *
     * @param cookie cookie
     */
    public static void setCookie(String cookie) {
        // Replaces the queue cookie outright rather than merging like syncCookie; clearLogin
        // passes null through here.
        loginCookie = cookie;
        JDNetworkHelper.getGlobalJDRequestQueue().putQueueCookie(cookie);
    }

    /**
     * 清除登录
     */
    public static void clearLogin() {
        // Clears the in-memory and queue cookie first, then blanks the stored login info that
        // syncCookie reads.
        HttpGroup.setCookie(null);
        AuthPreferences.getInstance().putString(KeplerApiManager.getWebViewService().getApplicatonContext(), "NATIVE_LOGIN_INFO", "");
    }

    /**
     * 是否已登录
     *
     * @return 如果已登录返回真，否则返回假
     */
    public static boolean isLoggedIn() {
        // Login is judged only from the cached cookie text containing "token="; a null cookie
        // counts as logged out.
        return loginCookie == null ? false : loginCookie.contains("token=");
    }


    /**
     * 得到cookie
     *
     * @return 返回cookie
     */
    public static String getCookie() {
        // Reads whatever cookie string the global request queue currently holds.
        return JDNetworkHelper.getGlobalJDRequestQueue().getQueueCookie();
    }


    /**
     * 可取消接口
     */
    public interface Cancellable {
        /**
         * 是否取消
         *
         * @return 如果取消返回真，否则返回假
         */
        boolean isCancelled();
    }

    /**
     * 请求任务
     */
    public class RequestTask implements Cancellable {
        /**
         * 请求配置信息
         */
        protected RequestConfig request;
        /**
         * Http响应信息
         */
        public HttpResponse response;

        /**
         * 是否取消
         */
        private boolean cancelled;
        /**
         * 标签
         */
        private String tag;

        /**
         * Set for file transfers so that cancel can stop them.
         */
        private JDFileRequest fileRequest;

        /**
         * 构造方法
         *
         * @param request 请求
         */
        public RequestTask(RequestConfig request) {
            // Non-static inner class, so each task is created through an HttpGroup instance.
            this.request = request;
        }

        /**
         * 设置FileRequest
         *
         * @param fileRequest 文件请求
         */
        public void setFileRequest(JDFileRequest fileRequest) {
            this.fileRequest = fileRequest;
        }

        /**
         * 设置标签
         *
         * @param tag 标签
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Becomes true only through cancel and is never reset.
         */
        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * 取消
         */
        public void cancel() {
            // The flag is set first, so isCancelled turns true even when no tag or file request is
            // present. Queued requests are cancelled by tag only when a non-empty tag was set.
            this.cancelled = true;
            if (!TextUtils.isEmpty(tag)) {
                JDNetworkHelper.getGlobalJDRequestQueue().cancelByTag(tag);
            }
            if (fileRequest != null) {
                fileRequest.stop();
            }
        }

        /**
         * 只获取请求信息
         *
         * @return 请求信息
         */
        public RequestConfig getRequest() {
            return request;
        }

        /**
         * 得到缓存文件
         *
         * @return 返回缓存文件
         */
        public File getCacheFile() {
            // Returns null when there is no cache path. Mode 1000 uses directory 5 when
            // reloadable, otherwise directory 2, and adds ".json"; mode 5000 uses directory 1 and
            // adds ".image". Any other mode leaves no directory and returns null.
            String path = request.getCachePath();
            if (path == null) {
                return null;
            }
            ImageCacheUtil.CacheDirectory cacheDirectory = null;
            switch (request.getRequestMode()) {
                case 1000:
                    cacheDirectory = request.isReloadable() ? ImageCacheUtil.getCacheDirectory(5) : ImageCacheUtil.getCacheDirectory(2);
                    path += ".json";
                    break;
                case 5000:
                    cacheDirectory = ImageCacheUtil.getCacheDirectory(1);
                    path += ".image";
                    break;
                default:
                    break;
            }
            if (cacheDirectory == null) {
                return null;
            }
            // The directory is prepared before its path is read. The file is returned only if it
            // already exists, so a missing entry yields null rather than a new File. Example: path
            // "abc" in mode 1000, not reloadable, looks for "<dir>/abc.json".
            cacheDirectory.prepare();
            String dirString = cacheDirectory.getPath();
            if (dirString == null) {
                return null;
            }
            dirString += File.separatorChar + path;
            File cacheFile = new File(dirString);
            if (cacheFile.exists()) {
                return cacheFile;
            }
            return null;
        }

    }


    /**
     * 请求配置：请求参数、缓存设置与回调监听器。
     */
    public static class RequestConfig<T> implements ResponseMarker {

        private int type;

        /**
         * 请求的基础路径
         */
        private String baseUrl;

        /**
         * 请求的路径
         */
        private String url;

        private Map<String, String> params;

        private JSONObject jsonBody;

        private String body;

        /**
         * Starts as the shared immutable empty map, so putting into the default map throws;
         * setHeaders replaces it.
         */
        private Map<String, String> headers = Collections.EMPTY_MAP;

        /**
         * Called from cancel(); fireProgress uses progressCallback instead.
         */
        private PrepareListener progressListener;

        private CancelListener cancelListener;

        private ProgressListener progressCallback;

        private HttpEndListener endListener;

        private ErrorListener errorListener;

        private StartListener startListener;

        /**
         * Filled by setListener and read here only through getReadyListener.
         */
        private ResponseDispatcher readyListener;

        private int pageSize;

        private int bufferSize;

        private boolean immediate;

        private boolean reloadable;

        private boolean finished;

        private Class<T> responseClass;

        private boolean enabled = true;

        private boolean encrypted = true;

        private boolean noCache = false;

        private boolean cancelable = false;

        private boolean retainable;

        private boolean retryable = true;

        private boolean strict = false;

        private boolean locked = false;

        private boolean paused = false;

        private boolean silent = false;

        /**
         * -1 by default; getCacheTime and getExpireTime both return it.
         */
        private long expireTime = -1;

        private boolean monitored = true;

        private int appId;

        private String functionId;

        /**
         * Defaults to 1; setListener lowers it to 0 for a FullListener.
         */
        private int priority = 1;

        /**
         * Read by getRequestMode and written by both setRequestMode and setTimeout, so whichever
         * is called last wins. putParam and getCacheFile branch on its value (0, 1000, 5000).
         */
        private int timeout;

        private int mode = 0;

        private int flag = 0;

        private boolean hidden = false;

        private boolean showSpinner = false;

        private boolean showLoading;

        /**
         * Either set directly or computed once by getCachePath and kept here.
         */
        private String cachePath;

        /**
         * Created on demand by getExtras.
         */
        private Map<String, Object> extras;

        private DownloadOptions cacheStrategy;

        private Context context;

        private ViewGroup container;

        private int index = -1;

        private int maxCache;

        private boolean preload = false;

        private int maxRetry, retry;

        private boolean useCache = true;

        private int fetchMode = 0;

        /**
         * 网络超时（毫秒）；timeout 字段保存的是请求模式
         */
        private int connectTimeout = 15 * 1000;

        /**
         * 包括第一次在内的尝试次数，重试由 NetworkHttpGroup 的 retryOrFail 负责
         */
        private int attempts = 1;

        private int attemptsTime = 0;

        private boolean useCookies = true;

        /**
         * Returns the same appId value as getAppId.
         */
        public int getSequence() {
            return appId;
        }

        /**
         * Same value as getCacheStrategy.
         */
        public DownloadOptions getDownloadOptions() {
            return getCacheStrategy();
        }

        /**
         * Resuming from a break point is not offered: this is always false and the start position
         * is always 0.
         */
        public boolean isBreakpointTransmission() {
            return false;
        }

        public long getStartPosBreakpointTransmission() {
            return 0;
        }

        /**
         * Returns connectTimeout, 15000 unless changed, not the timeout field.
         */
        public int getTimeout() {
            return connectTimeout;
        }

        public int getAttempts() {
            return attempts;
        }

        public int getAttemptsTime() {
            return attemptsTime;
        }

        public boolean isUseCookies() {
            return useCookies;
        }

        public int getCacheMode() {
            return fetchMode;
        }

        public long getCacheTime() {
            return expireTime;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        /**
         * 新的响应头表，交给 HttpResponse
         */
        public Map<String, Object> getResponseType() {
            // Each call returns a fresh empty mutable map, so responses do not share header
            // storage.
            return new HashMap<String, Object>();
        }

        /**
         * Writes the same field as setTimeout.
         */
        public void setRequestMode(int requestMode) {
            this.timeout = requestMode;
        }

        public void setPreload(boolean preload) {
            this.preload = preload;
        }

        /**
         * 没有 url 时的完整地址：functionId 本身是地址时直接使用，否则拼在 baseUrl 之后
         */
        public String getFullUrl() {
            if (!TextUtils.isEmpty(functionId) && functionId.startsWith("http")) {
                return functionId;
            }
            if (!TextUtils.isEmpty(baseUrl)) {
                return functionId == null ? baseUrl : baseUrl + functionId;
            }
            return functionId;
        }

        public int getMaxRetry() {
            return maxRetry;
        }


        public boolean isEncrypted() {
            return encrypted;
        }

        public int getRetry() {
            return retry;
        }

        public boolean isSilent() {
            return silent;
        }

        public int getRequestMode() {
            return timeout;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getAppId() {
            return appId;
        }

        public String getFunctionId() {
            return functionId;
        }

        public int getPriority() {
            return priority;
        }

        public int getMethod() {
            return mode;
        }

        public ViewGroup getContainer() {
            return container;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isShowLoading() {
            return showLoading;
        }

        public boolean isPreload() {
            return preload;
        }

        /**
         * Never returns null: a missing map, including one cleared by setExtras(null), is replaced
         * by a new one, and writes to it persist.
         */
        public Map<String, Object> getExtras() {
            if (extras == null) {
                extras = new HashMap<String, Object>();
            }
            return extras;
        }

        public DownloadOptions getCacheStrategy() {
            return cacheStrategy;
        }


        public Context getContext() {
            return context;
        }


        /**
         * All settings come through setters; defaults sit on the field initializers.
         */
        public RequestConfig() {

        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Each fire method does nothing when its listener slot is empty.
         */
        public void fireProgress(int current, int total) {
            if (progressCallback != null) {
                progressCallback.onProgress(current, total);
            }
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }


        public void setContext(Context context) {
            this.context = context;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void fireCancel() {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }

        public void fireStart() {
            if (startListener != null) {
                startListener.onStart();
            }
        }

        public void fireError(HttpError error) {
            if (errorListener != null) {
                errorListener.onError(error);
            }
        }

        public void fireEnd(HttpResponse response) {
            if (endListener != null) {
                endListener.onEnd(response);
            }
        }

        /**
         * 设置回调监听器 {@link Listener}。
         *
         * @param listener 回调监听器 {@link Listener}。
         */
        public void setListener(Listener listener) {
            // Each instanceof check is independent, so one listener can fill several slots; an
            // AllListener sets the error, prepare, progress and end slots at once. Slots the
            // listener does not implement keep their earlier values, and null matches no check and
            // changes nothing.
            if (listener instanceof FullListener) {
                setPriority(0);
            }
            if (listener instanceof ErrorListener) {
                errorListener = (ErrorListener) listener;
            }
            if (listener instanceof PrepareListener) {
                progressListener = (PrepareListener) listener;
            }
            if (listener instanceof CancelListener) {
                cancelListener = (CancelListener) listener;
            }
            if (listener instanceof ProgressListener) {
                progressCallback = (ProgressListener) listener;
            }
            if (listener instanceof HttpEndListener) {
                endListener = (HttpEndListener) listener;
            }
            if (listener instanceof ResponseDispatcher) {
                readyListener = (ResponseDispatcher) listener;
            }
            if (listener instanceof StartListener) {
                startListener = (StartListener) listener;
            }
        }

        /**
         * @param cacheStrategy 缓存策略
         */
        public void setCacheStrategy(DownloadOptions cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
        }

        /**
         * 设置请求的返回结果类。
         *
         * @param responseClass 需要设置成必须返回的结果类 <code>.class</code>。
         */
        public void setResponseClass(Class<T> responseClass) {
            this.responseClass = responseClass;
        }

        /**
         * 回调准备监听器 {@link PrepareListener}。
         */
        public void cancel() {
            // Only invokes onPrepare on the PrepareListener. It sets no flag and does not call the
            // CancelListener, which fireCancel does.
            if (progressListener != null) {
                progressListener.onPrepare();
            }
        }

        /**
         * 得到Http请求的基础路径。
         *
         * @return 返回Http请求的基础路径。
         */
        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * 设置Http请求的基础路径。
         *
         * @param baseUrl 需要设置Http请求的基础路径。
         */
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        /**
         * 得到Http请求的路径。
         *
         * @return 返回Http请求路径。
         */
        public String getUrl() {
            return url;
        }

        /**
         * 在json中放入另外一个json
         *
         * @param key    键值
         * @param object 另外一个json的value
         */
        public void putJson(String key, Object object) {
            // The body is created on first use. A JSONException from put, such as for a non-finite
            // number, is swallowed and the key is not added.
            if (jsonBody == null) {
                jsonBody = new JSONObject();
            }
            try {
                jsonBody.put(key, object);
            } catch (JSONException e) {
            }
        }

        /**
         * 在参数集合中放入另外一个参数
         *
         * @param key   键值
         * @param value 另外一个参数的value
         */
        public void putParam(String key, String value) {
            if (params == null) {
                // The map type is fixed by the first put. Modes 0 and 1000 with encryption on get
                // a HashMap; every other case gets a URLParamMap with the UTF-8 charset name.
                // Example: mode 5000 gives a URLParamMap. Changing mode or encryption after the
                // first put does not change the map.
                if ((getRequestMode() == 1000
                        || getRequestMode() == 0)
                        && isEncrypted()) {
                    params = new HashMap<String, String>();
                } else {
                    params = new URLParamMap(charsetName);
                }
            }
            params.put(key, value);
        }

        public String getBody() {
            // Returns "" instead of null; setFunctionName is the setter that fills body.
            return body == null ? "" : body;
        }

        /**
         * Created on first read; getCachePath appends this object's text when encryption is on.
         */
        public JSONObject getJsonBody() {
            if (jsonBody == null) {
                jsonBody = new JSONObject();
            }
            return jsonBody;
        }


        /**
         * 设置Http请求头参数。
         *
         * @param headers 需要设置的请求头参数。
         */
        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        /**
         * @param finished 完成标识
         */
        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        /**
         * 得到需要响应回调的结果类。
         *
         * @return 需要响应回调的结果类 <code>Class<?></code> 。
         */
        public Class<T> getResponseClass() {
            return responseClass;
        }

        /**
         * 设置请求获取的列表页大小。
         *
         * @param pageSize 请求列表页大小。
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 设置 Http 请求路径。
         *
         * @param url 设置的 Http 请求路径。
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * 设置请求的额外参数附加。
         *
         * @param extras {@link #extras} 值。
         */
        public void setExtras(Map<String, Object> extras) {
            this.extras = extras;
        }

        /**
         * 设置可否重加载的标识。
         *
         * @param reloadable 是否重加载
         */
        public void setReloadable(boolean reloadable) {
            this.reloadable = reloadable;
        }

        /**
         * @return 缓冲尺寸
         */
        public int getBufferSize() {
            return bufferSize;
        }

        /**
         * @param maxCache 最大缓存
         */
        public void setMaxCache(int maxCache) {
            this.maxCache = maxCache;
        }

        /**
         * @param functionName 方法名
         */
        public void setFunctionName(String functionName) {
            // Stores the value into body, which getBody returns.
            this.body = functionName;
        }

        /**
         * @param functionId 功能编号
         */
        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        /**
         * @param cancelable 可不可取消的标识
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }


        /**
         * @param maxRetry 最大重试次数
         */
        public void setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        /**
         * @param cachePath 缓存路径
         */
        public void setCachePath(String cachePath) {
            this.cachePath = cachePath;
        }

        /**
         * 由请求 url 去掉域名部分后生成缓存路径
         */
        public String getCachePath() {
            // A path set earlier, or computed on an earlier call, is returned unchanged, so later
            // url or body changes do not affect it.
            if (cachePath != null) {
                return cachePath;
            }
            String url = getUrl();
            if (url == null) {
                return null;
            }
            int pos = 0;
            for (int i = 0; i < 3; i++) {
                pos = url.indexOf("/", pos + 1);
            }
            if (pos == -1) {
                return null;
            }
            String keyString = getUrl().substring(pos);
            // Cuts "&networkType=" and everything after it.
            int idx = keyString.indexOf("&networkType=");
            if (idx != -1) {
                keyString = keyString.substring(0, idx);
            }
            // With encryption on, the JSON body text is added before PasswordUtil.encrypt, so the
            // same url with different bodies maps to different cache paths.
            if (isEncrypted()) {
                cachePath = PasswordUtil.encrypt(keyString + getJsonBody());
            } else {
                cachePath = PasswordUtil.encrypt(keyString);
            }
            return cachePath;
        }

        /**
         * @param retainable 是否保留
         */
        public void setRetainable(boolean retainable) {
            this.retainable = retainable;
        }

        public boolean isRetainable() {
            return retainable;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }


        public void setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
        }

        public boolean isReloadable() {
            return reloadable;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setNoCache(boolean noCache) {
            this.noCache = noCache;
        }

        public boolean isCacheEnabled() {
            return useCache;
        }

        /**
         * @return 返回请求参数
         */
        public Map<String, String> getParams() {
            if (params != null) {
                // Removes any functionId entry from the stored map itself, so the key is also gone
                // for later getRawParams calls. Returns null if putParam was never called.
                params.remove("functionId");
            }
            return params;
        }

        public void setSilent(boolean silent) {
            this.silent = silent;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public boolean isRetryable() {
            return retryable;
        }

        public void setMonitored(boolean monitored) {
            this.monitored = monitored;
        }

        /**
         * 设置请求优先级
         */
        public void setPriority(int priority) {
            this.priority = priority;
        }

        public boolean isStrict() {
            return strict;
        }

        public void setFlag(int flags) {
            this.flag = flags;
        }

        public int getPageSizeValue() {
            return pageSize;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getType() {
            return type;
        }

        public boolean isImmediate() {
            return immediate;
        }

        /**
         * Returns the stored map without the functionId removal done by getParams.
         */
        public Map<String, String> getRawParams() {
            return params;
        }

        public Map<String, String> getHeadersMap() {
            return headers;
        }
        public int getMaxCacheValue() {
            return maxCache;
        }

        public PrepareListener getProgressListener() {
            return progressListener;
        }

        public CancelListener getCancelListener() {
            return cancelListener;
        }

        public HttpEndListener getEndListener() {
            return endListener;
        }

        public ErrorListener getErrorListener() {
            return errorListener;
        }

        public ResponseDispatcher getReadyListener() {
            return readyListener;
        }
    }


    /**
     * Pairs a state and a code with a page host and a container. HttpGroup copies the state and
     * code when it is constructed, and onActivityDestroyed clears the host.
     */
    public static class LoadState {
        /**
         * 状态
         */
        private int state;
        /**
         * 编码
         */
        private int code;

        /**
         * 页面监听器
         */
        private KeplerPageHost listener;
        /**
         * 容器
         */
        private ViewGroup container;

        public LoadState(){

        }

        public ViewGroup getContainer() {
            return container;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void setListener(KeplerPageHost listener) {
            this.listener = listener;
        }

        public KeplerPageHost getListener() {
            return listener;
        }

        /**
         * Only while state is still 0 does a code of 1000 or 5000 also become the state. Example:
         * setCode(5000) on a fresh LoadState gives state 5000, but after setState(1) the state
         * stays 1. Other codes never touch state.
         */
        public void setCode(int code) {
            this.code = code;
            if (this.state == 0) {
                switch (code) {
                    case 1000:
                        setState(1000);
                        break;
                    case 5000:
                        setState(5000);
                        break;
                }
            }
        }

        public int getState() {
            return state;
        }


        public int getCode() {
            return code;
        }
    }

    /**
     * Marker type with no methods; RequestConfig implements it, and ResponseDispatcher.onReady
     * receives one.
     */
    public interface ResponseMarker {

    }

    /**
     * 响应的结果结构类 Json 与 Bitmap 结果类的基类。
     */
    public class HttpResponse {
        /**
         * 字节数组
         */
        private byte[] body;
        /**
         * 结果
         */
        private Object result;
        /**
         * 文件
         */
        private File file;
        /**
         * 内容类型
         */
        private String contentType;
        /**
         * 包编码
         */
        private String encoding;
        /**
         * json代理
         */
        private JSONObjectProxy json;
        /**
         * 是否从缓存中读取数据
         */
        private boolean fromCache;
        /**
         * 响应头信息
         */
        private Map<String, Object> headers;
        /**
         * 时间戳
         */
        private long timestamp;

        /**
         * 构造方法
         *
         * @param headers 存放响应头信息的键值对
         */
        public HttpResponse(Map<String, Object> headers) {
            // headers may be null here; getHeaders replaces null with an empty map.
            this.headers = headers;
        }

        /**
         * 清空字节数组
         */
        private void clearBody() {
            this.body = null;
        }
        /**
         * @return 请求结果
         */
        public Object getResult() {
            return result;
        }
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        /**
         * @param contentType 内容类型
         */
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
        /**
         * @param fromCache 是否从缓存中读取数据
         */
        public void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }
        /**
         * @param body 字节数组
         */
        public void setBody(byte[] body) {
            this.body = body;
        }

        /**
         * @return 内容类型
         */
        public String getContentType() {
            return contentType;
        }


        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        /**
         * @return 是否从缓存中读取数据
         */
        public boolean isFromCache() {
            return fromCache;
        }

        /**
         * @return 获取资源文件的字节数组数据，获得的同时，清除内存中的数据。
         */
        public byte[] takeBody() {
            // Returns the bytes and drops this object's reference, so a second call returns null.
            byte[] body = this.body;
            this.clearBody();
            return body;
        }


        /**
         * @return 文件
         */
        public File getFile() {
            return file;
        }

        /**
         * @return 返回响应头信息的 Map 集合
         */
        public Map<String, Object> getHeaders() {
            if (headers == null) {
                headers = new HashMap<String, Object>();
            }
            return headers;
        }

        /**
         * @return json代理
         */
        public JSONObjectProxy getJson() {
            // Parses the text from getContentType into a JSONObjectProxy and caches it after the
            // first success. A JSONException is logged and null is returned, and the next call
            // tries again.
            if (json == null) {
                try {
                    JSONObject root = new JSONObject(getContentType());
                    json = new JSONObjectProxy(root);
                } catch (JSONException e) {
                    LogUtils.logError("", e.getMessage());
                }
            }
            return json;
        }
    }

    /**
     * 网络请求异常类
     */
    public static class HttpError extends Exception {

        private static final long serialVersionUID = 7786747359680769965L;

        public static final int EXCEPTION = 0;
        public static final int TIME_OUT = 1;

        public static final int RESPONSE_CODE = 2;
        public static final int JSON_CODE = 3;
        public static final int DATE_CODE = 4;

        public static final int NO_CACHE_ERROR = 10;

        public static final int NO_LOGIN_CODE = 33;

        public static final String EXCEPTION_MESSAGE_NO_CACHE = "no cache";
        public static final String EXCEPTION_MESSAGE_NO_READY = "no ready";
        public static final String EXCEPTION_MESSAGE_ATTESTATION_RSA = "attestation RSA";
        public static final String EXCEPTION_MESSAGE_ATTESTATION_WIFI = "attestation WIFI";

        public static final String VERIFY_STATUS_OVERCOUNT = "[481]";
        public static final String VERIFY_STATUS_OVERTIME = "[480]";
        public static final String VERIFY_STATUS_SUCCESS = "[0]";
        public static final String VERIFY_STATUS_UNKNOW = "[482]";


        /**
         * 响应请求返回的代码
         */
        private int responseCode;
        private int jsonCode;
        /**
         * 响应请求返回的提示信息
         */
        private String message;
        /**
         * 错误码
         */
        private int errorCode;
        /**
         * 请求的次数
         */
        private int times;
        private boolean noRetry;
        /**
         * 异常
         */
        private Throwable exception;
        /**
         * Http响应信息
         */
        private HttpResponse httpResponse;
        /**
         * 合法类型的数据错误码
         */
        private String validDataErrorCode;

        public HttpError() {

        }

        /**
         * 构造方法
         *
         * @param exception 异常
         */
        public HttpError(Throwable exception) {
            // Exception-based errors get errorCode EXCEPTION (0); the no-argument constructor also
            // leaves it at 0 through the int default.
            this.errorCode = EXCEPTION;
            this.exception = exception;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Names only codes 0 to 3. Every other value, including DATE_CODE (4), NO_CACHE_ERROR (10)
         * and NO_LOGIN_CODE (33), yields "UNKNOWN".
         */
        public String getErrorCodeStr() {
            String errorCodeStr = "UNKNOWN";
            switch (errorCode) {
                case EXCEPTION:
                    errorCodeStr = "EXCEPTION";
                    break;
                case TIME_OUT:
                    errorCodeStr = "TIME_OUT";
                    break;
                case RESPONSE_CODE:
                    errorCodeStr = "RESPONSE_CODE";
                    break;
                case JSON_CODE:
                    errorCodeStr = "JSON_CODE";
                    break;
            }
            return errorCodeStr;
        }

        /**
         * @return 异常
         */
        public Throwable getException() {
            return exception;
        }

        /**
         * @return Http响应信息
         */
        public HttpResponse getHttpResponse() {
            return httpResponse;
        }


        public int getJsonCode() {
            return jsonCode;
        }

        /**
         * @return 响应请求返回的提示信息
         */
        @Override
        public String getMessage() {
            // Returns only the text given to setMessage, or null before then; the wrapped
            // exception's message is not consulted.
            return message;
        }

        /**
         * @return 响应请求返回的代码
         */
        public int getResponseCode() {
            return responseCode;
        }

        /**
         * @return 请求的次数
         */
        public int getTimes() {
            return times;
        }

        /**
         * @return 合法类型的数据错误码
         */
        public String getValidDataErrorCode() {
            // Returns "" instead of null.
            return validDataErrorCode == null ? "" : validDataErrorCode;
        }

        public boolean isNoRetry() {
            return noRetry;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setException(Throwable exception) {
            this.exception = exception;
        }

        /**
         * @param httpResponse 设置Http响应信息
         */
        public void setHttpResponse(HttpResponse httpResponse) {
            this.httpResponse = httpResponse;
        }

        public void setJsonCode(int jsonCode) {
            this.jsonCode = jsonCode;
        }

        /**
         * 设置信息
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public void setNoRetry(boolean noRetry) {
            this.noRetry = noRetry;
        }


        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }


        public void setTimes(int times) {
            this.times = times;
        }


        public void setValidDataErrorCode(String validDataErrorCode) {
            this.validDataErrorCode = validDataErrorCode;
        }


        @Override
        public String toString() {
            if (getException() != null) {
            }
            // Shows the symbolic code from getErrorCodeStr next to the raw fields.
            return "HttpError [errorCode=" + getErrorCodeStr() + ", exception="
                    + exception + ", jsonCode=" + jsonCode + ", message=" + message
                    + ", responseCode=" + responseCode + ", time=" + times + "]";
        }
    }


    /**
     * 结束,失败,进度,准备回调
     */
    public interface AllListener extends HttpEndListener, ErrorListener, ProgressListener, PrepareListener {

    }

    /**
     * 失败,结束,回调
     */
    public interface ResultListener extends HttpEndListener, ErrorListener, ResponseDispatcher {

    }


    /**
     * 准备回调
     */
    public interface PrepareListener extends Listener {
        /**
         * 回调准备
         */
        void onPrepare();
    }

    /**
     * 失败回调
     */
    public interface ErrorListener extends Listener {


        /**
         * 回调错误
         */
        void onError(HttpError error);
    }

    /**
     * Receives fireEnd; setListener stores any implementation.
     */
    public interface HttpEndListener extends Listener {
        /**
         * 回调结束
         */
        void onEnd(HttpResponse response);
    }

    /**
     * Receives fireCancel.
     */
    public interface CancelListener extends Listener {
        /**
         * 回调取消
         */
        void onCancel();
    }

    /**
     * Receives fireProgress with the current and total values.
     */
    public interface ProgressListener extends Listener {
        /**
         * 回调进度
         */
        void onProgress(int progress, int max);
    }

    /**
     * Receives fireStart; ExtendedListener is the combined type that includes it.
     */
    public interface StartListener extends Listener {
        /**
         * 开始回调
         */
        void onStart();
    }

    /**
     * Stored by setListener in readyListener.
     */
    public interface ResponseDispatcher extends Listener {
        /**
         * 回调准备好
         */
        void onReady(ResponseMarker marker);
    }

    /**
     * 默认监听器
     */
    public static interface Listener {

    }

    /**
     * 全监听器
     */
    public interface FullListener extends AllListener {

    }

    /**
     * Adds StartListener to AllListener, so setListener also fills the start slot.
     */
    public interface ExtendedListener extends AllListener, StartListener {

    }

    public interface CompleteListener {
        void onComplete();
    }

    public interface FailListener {
        void onFail();
    }

    /**
     * Implemented by subclasses to carry out a request task.
     */
    protected abstract void execute(RequestTask task);

    public void setFailListener(FailListener failListener) {
        this.failListener = failListener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Does nothing when no complete listener is set.
     */
    public void notifyComplete() {
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    /**
     * Does nothing when no fail listener is set; onRetry calls it.
     */
    protected void notifyFail() {
        if (failListener != null) {
            failListener.onFail();
        }
    }


    /**
     * 开始一个请求任务
     *
     * @param request 请求对象。
     * @return 该任务的句柄。
     */
    public RequestTask startTask(RequestConfig request) {

        // Each call builds a fresh NetworkHttpGroup from the same config and passes it the
        // listeners current at call time, so listeners set later do not reach this task. Only the
        // latest task is kept, so onActivityDestroyed cancels just that one.
        NetworkHttpGroup httpGroup = new NetworkHttpGroup(config);
        httpGroup.setFailListener(failListener);
        httpGroup.setCompleteListener(completeListener);
        task = httpGroup.startTask(request);

        return task;
    }

    public void onRetry() {
        // Fail fires only on the call where the count equals retryLimit. Example: with a limit of
        // 3, the third call notifies and later calls do not. With the default limit of 0, the
        // first call already makes the count 1, so it never fires.
        attempts++;
        if (attempts == retryLimit) {
            notifyFail();
        }
    }

    @Override
    public void onActivityDestroyed() {
        // Cancels the most recent task if any, then drops the config's page host reference.
        if (task != null) {
            task.cancel();
        }
        if (config != null) {
            config.setListener(null);
        }
    }


}
