/*
 * Handles the checkout order response for OrderStep. Unless the controller is cancelled, the
 * result replaces the controller's currentOrder, takes the address set by AddressCallback when it
 * holds an order, is reported to the listener as code 1 success, and then the task advances.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;

class CurrentOrderCallback extends NetworkErrorHandler {
    final TradeController.TradeTask.OrderStep step;

    CurrentOrderCallback(TradeController.TradeTask.OrderStep step) {
        this.step = step;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (!step.task.controller.cancelled) {
            if (step.task.controller.currentOrder == null) {
                step.task.controller.currentOrder = new NewCurrentOrder();
            }
            step.task.controller.currentOrder = (NewCurrentOrder) response.getResult();
            if (step.task.controller.currentOrder.getOrder() != null) {
                step.task.controller.currentOrder.getOrder().setAddress(step.task.controller.address);
            }
            step.task.notifyListener(1, true);
            // Advancing only after currentOrder is replaced lets the later stock step collect SKU
            // ids from this order.
            step.task.next();
        }
    }
}
