package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.controller.TradeController;
import com.jd.kepler.nativelib.module.trade.entity.NewCurrentOrder;

class OrderChangeListener implements TradeController.OrderListener {
    final NewFillOrderActivity activity;

    OrderChangeListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderLoaded(NewCurrentOrder currentOrder, int step, boolean isSuccess) {
        switch (step) {
            // Step 1 shows the order. A pending submit goes through once, and only on success; the
            // flag is cleared first so it cannot repeat.
            case 1:
                this.activity.showCurrentOrder(currentOrder, isSuccess);
                if (this.activity.pendingSubmit && isSuccess) {
                    this.activity.pendingSubmit = false;
                    this.activity.submitOrderRequest();
                    return;
                }
                return;
            case 2:
                // Step 2 submits only on success.
                if (isSuccess) {
                    this.activity.submitOrderRequest();
                    return;
                }
                return;
            case 3:
                // Step 3 sets couponLoaded and stores the coupon before showing it, then calls
                // loadPayment.
                this.activity.couponLoaded = true;
                this.activity.coupon = this.activity.orderController.getCoupon();
                this.activity.showCoupon(this.activity.coupon);
                this.activity.loadPayment();
                return;
            case 4:
                // Steps 4 and 5 set their loaded flag alongside the data. Unknown steps are
                // ignored.
                this.activity.giftCardLoaded = true;
                this.activity.giftCard = this.activity.orderController.getGiftCard();
                this.activity.showPaymentStep();
                return;
            case 5:
                this.activity.stockStates = this.activity.orderController.getStockStates();
                this.activity.stockStatesLoaded = true;
                this.activity.applyOrderData();
                return;
            default:
                return;
        }
    }
}
