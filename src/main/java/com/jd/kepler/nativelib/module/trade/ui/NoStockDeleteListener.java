/*
 * Callback for a cart sync: on result 0 it logs completion, clears the pending no-stock state,
 * resets returnCode to 0 and reloads the order.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.controller.CartSyncController;
import com.jd.kepler.nativelib.utils.LogUtils;

class NoStockDeleteListener implements CartSyncController.CartSyncListener {
    final NewFillOrderActivity activity;

    NoStockDeleteListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // Any nonzero result is ignored, leaving noStockPending and returnCode unchanged.
        if (result == 0) {
            LogUtils.logError("删除无货完成", "");
            activity.noStockPending = false;
            activity.returnCode = 0;
            activity.orderController.loadOrder(activity.controllerListener);
        }
    }
}
