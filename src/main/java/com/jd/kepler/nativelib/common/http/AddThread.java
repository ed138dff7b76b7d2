/*
 * Prepares a request on its own thread before its task is handed to the owning group for
 * execution. With a ready listener, onReady runs first, and the task executes only if the request
 * then reports cache enabled. Otherwise an error wrapping a "no ready" exception is fired on the
 * request. Without a listener, the task executes at once.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * 处理网络数据准备的线程。
 */
class AddThread extends Thread {

    /**
     * HttpGroup。
     */
    final NetworkHttpGroup owner;
    /**
     * 网络数据准备的处理器。
     */
    final HttpGroup.ResponseDispatcher readyListener;
    /**
     * 请求配置。
     */
    final HttpGroup.RequestConfig request;
    /**
     * 网络请求的处理器。
     */
    final HttpGroup.RequestTask callback;

    AddThread(NetworkHttpGroup group, HttpGroup.ResponseDispatcher listener, HttpGroup.RequestConfig url,
              HttpGroup.RequestTask call) {
        super();
        owner = group;
        readyListener = listener;
        request = url;
        callback = call;
    }

    @Override
    public void run() {
        setName("HttpGroup_add_" + NetworkHttpGroup.TAG);
        if (readyListener != null) {
            readyListener.onReady(request);
            // This check runs after onReady, so the listener can change the request's cache flag
            // before it is read.
            if (request.isCacheEnabled()) {
                owner.applyDefaultsAndExecute(callback);
            } else {
                HttpGroup.HttpError e = new HttpGroup.HttpError(new Exception("no ready"));
                request.fireError(e);
            }
        } else {
            owner.applyDefaultsAndExecute(callback);
        }
    }

}
