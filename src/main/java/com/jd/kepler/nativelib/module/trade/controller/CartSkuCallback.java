/*
 * Listens for the response to the request sent by CartSkuStep, the cart sync's last step. It
 * reports 0 to the sync listener on both completion and error, so the caller always receives 0.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

class CartSkuCallback implements HttpGroup.ResultListener {
    final CartSyncController.CartSyncTask.CartSkuStep step;

    CartSkuCallback(CartSyncController.CartSyncTask.CartSkuStep step) {
        this.step = step;
    }

    @Override
    public void onReady(HttpGroup.ResponseMarker marker) {
        // IGNORE
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        step.task.notifyListener(0);
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        step.task.notifyListener(0);
    }
}
