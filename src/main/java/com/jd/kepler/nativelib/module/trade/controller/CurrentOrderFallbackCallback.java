/*
 * Handles the non-checkout order response for OrderStep the same way as the checkout one, but
 * first resets the controller's orderType to "0". Later order loads on this controller therefore
 * send "0" unless setOrderType changes it. The result replaces currentOrder, takes the current
 * address, is reported as code 1 success, and the task advances.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;

class CurrentOrderFallbackCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.OrderStep step;

    CurrentOrderFallbackCallback(TradeController.TradeTask.OrderStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (!step.task.controller.cancelled) {
            step.task.controller.orderType = "0";
            if (step.task.controller.currentOrder == null) {
                step.task.controller.currentOrder = new NewCurrentOrder();
            }
            step.task.controller.currentOrder = (NewCurrentOrder) response.getResult();
            if (step.task.controller.currentOrder.getOrder() != null) {
                step.task.controller.currentOrder.getOrder().setAddress(step.task.controller.address);
            }
            step.task.notifyListener(1, true);
            step.task.next();
        }
    }
}
