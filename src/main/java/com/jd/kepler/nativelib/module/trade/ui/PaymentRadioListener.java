/*
 * Payment radio group listener that holds the activity but has an empty onCheckedChanged, so
 * changing the checked payment option has no effect here.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.RadioGroup;

class PaymentRadioListener implements RadioGroup.OnCheckedChangeListener {
    final SelectPaymentAndDeliveryActivity activity;

    PaymentRadioListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity =  selectPaymentAndDeliveryActivity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
