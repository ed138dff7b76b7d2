// Stand-in for a class of the JD network library (com.jd.framework.network) that the tree lacks:
// written from its callers, it hands the work on to volley and okhttp.
package com.jd.framework.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.jd.framework.network.filedown.JDFileDownloader;
import com.jd.framework.network.request.JDFileRequest;
import com.jd.framework.network.request.JDRequest;
import com.jd.framework.network.toolbox.JDVolley;
import com.jd.volley.toolbox.OkHttpStack;
import com.jd.volley.utils.UrlUtil;

/**
 * 全局请求队列：普通请求交给 volley 的 RequestQueue，文件请求交给 JDFileDownloader，
 * 并保存整个队列共用的 Cookie。
 */
public class JDRequestQueue {

    private final Context context;
    private final RequestQueue volleyQueue;
    private final boolean openHttps;
    private volatile String queueCookie;

    JDRequestQueue(Context context, boolean useOkHttp, boolean openHttps) {
        this.context = context;
        this.openHttps = openHttps;
        JDVolley.isUseOkHttp = useOkHttp;
        volleyQueue = Volley.newRequestQueue(context, useOkHttp ? new OkHttpStack() : new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return UrlUtil.route(originalUrl);
            }
        }));
    }

    public void add(JDRequest<?> request) {
        if (request instanceof JDFileRequest) {
            JDFileDownloader.getInstance().down((JDFileRequest) request, context, openHttps && JDVolley.isUseOkHttp);
            return;
        }
        if (request.getResponseListener() != null) {
            request.getResponseListener().onStart();
        }
        volleyQueue.add(request);
    }

    public void cancelByTag(String tag) {
        volleyQueue.cancelAll(tag);
    }

    public void putQueueCookie(String cookie) {
        this.queueCookie = cookie;
    }

    public String getQueueCookie() {
        return queueCookie;
    }
}
