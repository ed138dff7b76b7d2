package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;
    CloseClickListener2(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    /**
     * Closes the payment and delivery screen without setting a result here.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
