/*
 * Stores the gift card response on the trade controller unless it is cancelled, and reports code 4
 * as a success. GiftCardStep advanced the task before sending, so this callback does not.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;

class GiftCardCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.GiftCardStep step;

    GiftCardCallback(TradeController.TradeTask.GiftCardStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (!step.task.controller.cancelled) {
            step.task.controller.giftCard = (GiftCardInfo) response.getResult();
            step.task.notifyListener(4, true);
        }
    }
}
