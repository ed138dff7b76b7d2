package com.jd.kepler.nativelib.module.shoppingcart.util;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

/**
 * Context of one round of cart requests. The cart page replaces it after a failed load, so
 * responses of the earlier round no longer reach it. While paused, delivered responses are
 * dropped.
 */
public class CartContextHost {

    /**
     * Listener of a cart request: the HttpGroup result callbacks plus onStart.
     */
    public interface CartHttpListener extends HttpGroup.ResultListener, HttpGroup.StartListener {
    }

    volatile boolean paused;

    private HttpGroup.HttpResponse lastResponse;

    /**
     * Keeps the latest response delivered to this context.
     */
    void handleResponse(HttpGroup.HttpResponse response) {
        this.lastResponse = response;
    }
}
