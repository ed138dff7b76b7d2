/*
 * Network callback for submitting the payment and shipment choice. Only onEnd acts: it sets
 * NewFillOrderActivity's static SHIP_MODE to "0", returns result code 3 and closes the activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.util.Log;

import com.jd.kepler.nativelib.common.utils.HttpGroup;

class PayShipSubmitCallback implements HttpGroup.AllListener {
    final SelectPaymentAndDeliveryActivity activity;
    PayShipSubmitCallback(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgress(int total, int current) {

    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        Log.e("TAG", response.getContentType());
        NewFillOrderActivity.SHIP_MODE = "0";
        activity.setResult(3);
        activity.finish();
    }

    /**
     * onError is empty, so a failed request leaves the activity open with no result set.
     */
    @Override
    public void onError(HttpGroup.HttpError error) {

    }
}
