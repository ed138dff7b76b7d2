/*
 * Self-pick address row click handler that passes control to SelectPaymentAndDeliveryActivity's
 * openSelfPickList and holds only a reference to that activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

/**
 * 自提地址点击事件.
 */
class OpenSelfPickClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;

    OpenSelfPickClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    @Override
    public void onClick(View v) {
        // Every tap opens the activity's self-pick list.
        activity.openSelfPickList();
    }
}
