/*
 * Retry control for the self-pick list; each click calls SelfPickShipmentListActivity.reload.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

/**
 * 刷新事件.
 */
class ReloadClickListener implements View.OnClickListener {
    final SelfPickShipmentListActivity activity;
    ReloadClickListener(SelfPickShipmentListActivity selfPickShipmentListActivity){
        activity = selfPickShipmentListActivity;
    }
    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
