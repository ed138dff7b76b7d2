/*
 * Runnable that makes the activity's itemLayout redraw by invalidating it when it runs.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class InvalidateRunnable implements Runnable {
    final SelectPaymentAndDeliveryActivity activity;
    InvalidateRunnable(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    @Override
    public void run() {
        activity.itemLayout.invalidate();
    }
}
