/*
 * Back-button click handler for the self-pick shipment list; any click finishes
 * SelfPickShipmentListActivity, and this handler sets no result.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

/**
 * 返回点击事件.
 */
class BackClickListener implements View.OnClickListener {
   final SelfPickShipmentListActivity activity;
    BackClickListener(SelfPickShipmentListActivity selfPickShipmentListActivity){
        activity = selfPickShipmentListActivity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
