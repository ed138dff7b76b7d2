/*
 * Close-button handler that finishes SelectPaymentAndDeliveryActivity directly, without setting a
 * result or saving any selection first.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class PaymentDeliveryCloseClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;
    PaymentDeliveryCloseClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
