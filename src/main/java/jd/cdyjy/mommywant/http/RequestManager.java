/*
 * Process-wide holder of one Volley RequestQueue whose HurlStack rewrites every URL through
 * HttpConfig.route. init must run before any addRequest or cancelAll, since queue stays null until
 * then. BaseRequest objects become GsonRequest tasks, as GET when no headers are given and as POST
 * when they are, each optionally tagged so cancelAll can drop them as a group.
 */
package jd.cdyjy.mommywant.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.cdyjy.mommywant.http.request.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.ApiRequest;

public class RequestManager {
    private Context context;
    private RequestQueue queue;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile RequestManager instance;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, passed to Volley as the maximum disk cache size.
     */
    private static int defaultCacheSize = 1024 * 1024 * 10;// 默认缓存大小10M

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        init(context, defaultCacheSize);
    }

    /**
     * 初始化唯一的请求队列
     */
    public void init(Context context, int cacheSize) {
        this.context = context;
        // Each call builds a new queue and replaces the previous reference.
        queue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return HttpConfig.route(originalUrl);
            }
        }), cacheSize);
    }

    /**
     * 
     * @Description 添加请求到队列并指定tag,默认是不支持Volley自带的缓存机制
     */
    public void addRequest(BaseRequest<?> t, Object tag) {
        addRequest(t, false, tag);
    }

    /**
     * 
     * @Description 添加请求到队列并指定tag
     */
    public void addRequest(BaseRequest<?> t, boolean isCache, Object tag) {
        // These variants always use GET; response caching stays off unless isCache is true.
        GsonRequest<?> rg = t.createTask(Method.GET);
        rg.setShouldCache(isCache);
        if (tag != null) {
            rg.setTag(tag);
        }
        queue.add(rg);
    }

    /**
     * 
     * @Description 添加请求到队列并指定tag
     */
    public void addRequest(BaseRequest<?> t, Map<String, String> headers, Object tag) {
        addRequest(t, headers, false, tag);
    }

    /**
     * 
     * @Description 自定义Header
     */
    public void addRequest(BaseRequest<?> t, Map<String, String> headers, boolean isCache, Object tag) {
        // Headers are set on t before createTask runs, and the task is always created as POST.
        t.setHeaders(headers);
        GsonRequest<?> rg = t.createTask(Method.POST);
        rg.setShouldCache(isCache);
        if (tag != null) {
            rg.setTag(tag);
        }
        queue.add(rg);
    }

    public void addRequest(ApiRequest t) {
        queue.add(t);
    }

    private class TagFilter implements RequestQueue.RequestFilter {
        Object tag;

        public TagFilter(Object tag) {
            this.tag = tag;
        }

        @Override
        public boolean apply(Request<?> request) {
            // String tags are compared by toString against request.getTag(); a tag of any other type
            // matches a request whose tag equals it.
            if (tag != null && request.getTag() != null
                    && (tag instanceof String ? tag.toString().equals(request.getTag().toString())
                            : tag.equals(request.getTag()))) {
                return true;
            }
            return false;
        }

    }

    /**
     * Plain Volley requests are queued as given, with no tag or cache setting applied.
     */
    public void addRequest(Request request) {
        queue.add(request);
    }

    /**
     * 取消请求
     */
    public void cancelAll(Object tag) {
        // A null tag cancels nothing; otherwise every queued request matched by TagFilter is
        // cancelled.
        if (tag != null) {
            TagFilter tagFilter = new TagFilter(tag);
            queue.cancelAll(tagFilter);
        }
    }

}
