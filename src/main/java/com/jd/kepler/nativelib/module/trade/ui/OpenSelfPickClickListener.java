package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

/**
 * 提交按钮点击事件.
 */
class OpenSelfPickClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;

    OpenSelfPickClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    @Override
    public void onClick(View v) {
        // Every tap goes straight to the activity's submit method.
        activity.openSelfPickList();
    }
}
