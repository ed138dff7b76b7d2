/*
 * Turns one queued task into a network request on a pool or preload thread. A task that already
 * holds a response is answered at once. Otherwise the request mode picks a request type and
 * handler, and the owning group configures and enqueues both.
 */
package com.jd.kepler.nativelib.common.http;

import android.text.TextUtils;

import com.jd.framework.network.request.JDFileRequest;
import com.jd.framework.network.request.JDStringRequest;
import com.jd.framework.network.request.JDVerifyCodeRequest;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * 使用JDRequest请求时的请求任务
 */
class RequestRunnable implements Runnable {
    final NetworkHttpGroup owner;
    final HttpGroup.RequestConfig params;
    final HttpGroup.RequestTask holder;

    RequestRunnable(NetworkHttpGroup owner, HttpGroup.RequestTask holder, HttpGroup.RequestConfig params) {
        this.owner = owner;
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void run() {
        // A stored response is delivered without a network call, and onRetry still runs as it does
        // after a normal end.
        HttpGroup.HttpResponse response = holder.response;
        if (response != null) {
            //已有结果，直接返回
            params.fireEnd(response);
            owner.onRetry();
            return;
        }

        DomainNameSwitch.apply(holder);

        // 显示下载进度
        ProgressAttacher.attachProgress(owner.config, params);

        int requestMode = 0;
        String requestUrlPath = params.getUrl();
        // An empty url falls back to the full URL from the config.
        if (TextUtils.isEmpty(requestUrlPath)) {
            requestUrlPath = params.getFullUrl();
        }
        Class jsonToObjectClass = params.getResponseClass();

        // notifyComplete is only called while retryLimit is still below 1; every run raises the
        // counter.
        if (owner.retryLimit < 1) {
            owner.notifyComplete();
        }

        owner.retryLimit++;

        // Modes 1000, 8000 and 5000 pass the encrypted flag as the first constructor argument: 1
        // when encrypted, 0 otherwise.
        if (params.getRequestMode() == 1000) {
            // 字符串结果并解析为对象
            requestMode = params.isEncrypted() ? 1 : 0;

            JDStringRequest request = new JDStringRequest(requestMode, requestUrlPath, null);

            StringResponseHandler handler = new StringResponseHandler(this, params, holder, request, jsonToObjectClass);
            owner.executeRequest(holder, params, requestUrlPath, request, handler);
        } else if (params.getRequestMode() == 8000) {
            // 纯字符串结果
            requestMode = params.isEncrypted() ? 1 : 0;

            JDStringRequest request = new JDStringRequest(requestMode, requestUrlPath, null);

            PlainStringResponseHandler handler = new PlainStringResponseHandler(this, params, holder, request);
            owner.executeRequest(holder, params, requestUrlPath, request, handler);
        } else if (params.getRequestMode() == 5000) {
            // 图片结果
            requestMode = params.isEncrypted() ? 1 : 0;

            JDVerifyCodeRequest request = new JDVerifyCodeRequest(requestMode, requestUrlPath);

            ImageResponseHandler handler = new ImageResponseHandler(this, params, holder, request);
            owner.executeRequest(holder, params, requestUrlPath, request, handler);
        } else if (params.getRequestMode() == 500) {
            // 文件下载
            JDFileRequest request = new JDFileRequest(requestUrlPath);

            // FileResponseHandler is an inner class of the group, so it is created on owner.
            // Downloads ignore the encrypted flag, and a mode other than 1000, 8000, 5000 or 500
            // sends nothing.
            NetworkHttpGroup.FileResponseHandler handler = owner.new FileResponseHandler(params, holder, request);
            owner.executeFileRequest(holder, params, request, handler);
        }
    }


}
