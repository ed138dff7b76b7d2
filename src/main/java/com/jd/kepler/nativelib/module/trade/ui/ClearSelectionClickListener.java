/*
 * Handles a tap by calling openOrderCommodity on the fill-order activity, always passing false.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    ClearSelectionClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOrderCommodity(false);
    }
}
