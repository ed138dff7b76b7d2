/*
 * Routes TradeController order callbacks to NewFillOrderActivity by step number. Step 1 refreshes
 * the order and submits if a submit was pending and the load succeeded; step 2 submits on success.
 * Steps 3, 4 and 5 fetch coupon, gift card or stock data from the order controller, set the
 * matching checked or loaded flag, and update the screen. Any other step is ignored.
 */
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
            case 1:
                this.activity.postOrderRefresh(currentOrder, isSuccess);
                // pendingSubmit is cleared before submitting, so a later step 1 callback submits
                // only if the flag is set again.
                if (this.activity.pendingSubmit && isSuccess) {
                    this.activity.pendingSubmit = false;
                    this.activity.submitOrderRequest();
                    return;
                }
                return;
            case 2:
                if (isSuccess) {
                    this.activity.submitOrderRequest();
                    return;
                }
                return;
            case 3:
                this.activity.couponChecked = true;
                this.activity.coupon = this.activity.orderController.getCoupon();
                this.activity.showCouponInfo(this.activity.coupon);
                // Within this listener, step 3 is the only step that re-enables the submit button.
                this.activity.postButtonEnabled(true);
                return;
            case 4:
                this.activity.jdCardChecked = true;
                this.activity.giftCard = this.activity.orderController.getGiftCard();
                this.activity.postGiftCardRefresh();
                return;
            case 5:
                this.activity.stockStates = this.activity.orderController.getStockStates();
                this.activity.stockStatesLoaded = true;
                this.activity.checkStockStates();
                return;
            default:
                return;
        }
    }
}
