/*
 * Runnable that writes a fixed text into the self-pick time field through setTextOrHide; the text
 * is captured when the runnable is built.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class PaymentRefreshRunnable implements Runnable{
    final SelectPaymentAndDeliveryActivity activity;
    final String text;
    PaymentRefreshRunnable(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity,String text){
        activity = selectPaymentAndDeliveryActivity;
        this.text = text;
    }
    @Override
    public void run() {
        activity.setTextOrHide(activity.selfPickTimeText, text);
    }
}
