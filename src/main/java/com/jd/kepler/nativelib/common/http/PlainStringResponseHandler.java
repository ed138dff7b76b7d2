/*
 * Handles mode 8000 replies by storing the reply string as the response's content type, with no
 * unwrapping, parsing or empty check.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.framework.network.JDResponse;
import com.jd.framework.network.request.JDRequest;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * 请求返回的数据直接为字符串
 */
class PlainStringResponseHandler extends NetworkHttpGroup.ResponseHandler<String> {
    final RequestRunnable runnable;

    PlainStringResponseHandler(RequestRunnable runnable, HttpGroup.RequestConfig params, HttpGroup.RequestTask holder, JDRequest request) {
        // Calls the inner ResponseHandler constructor on the owning group.
        runnable.owner.super(params, holder, request);
        this.runnable = runnable;
    }

    @Override
    public void handleResponse(HttpGroup.HttpResponse response, JDResponse<String> json) throws Exception {
        String contentType = json.getData();
        response.setContentType(contentType);
    }
}
