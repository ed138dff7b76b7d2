/*
 * Listens for the response to the request sent by the cart sync's CartProductStep. It moves that
 * task to its next step on both completion and error, so a failed request never stops the last
 * step.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

class CartProductCallback implements HttpGroup.ResultListener {
    final CartSyncController.CartSyncTask.CartProductStep step;

    CartProductCallback(CartSyncController.CartSyncTask.CartProductStep step) {
        this.step = step;
    }

    @Override
    public void onReady(HttpGroup.ResponseMarker marker) {
        // IGNORE
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        step.task.next();
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        step.task.next();
    }
}
