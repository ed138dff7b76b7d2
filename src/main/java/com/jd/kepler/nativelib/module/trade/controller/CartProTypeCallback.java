/*
 * Listens for the response to the request sent by the cart sync's CartProTypeStep. It moves that
 * task to its next step on both completion and error, so a failed request never stops the later
 * steps.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

class CartProTypeCallback implements HttpGroup.ResultListener {
    final CartSyncController.CartSyncTask.CartProTypeStep step;

    CartProTypeCallback(CartSyncController.CartSyncTask.CartProTypeStep step) {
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
