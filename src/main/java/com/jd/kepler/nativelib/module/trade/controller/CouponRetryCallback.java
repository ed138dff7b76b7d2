/*
 * When the non-checkout coupon request ends, stores the response on the trade controller unless it
 * is cancelled, then reports code 3 as a success. It never advances the task, because CouponStep
 * did that before sending.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;

class CouponRetryCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.CouponStep step;

    CouponRetryCallback(TradeController.TradeTask.CouponStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (!step.task.controller.cancelled) {
            step.task.controller.coupon = (CouponInfo) response.getResult();
            step.task.notifyListener(3, true);
        }
    }
}
