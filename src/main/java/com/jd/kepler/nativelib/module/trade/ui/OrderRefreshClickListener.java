/*
 * Handles a click by showing the JD bean rule dialog through showJdBeanRuleDialog, with no other
 * action.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class OrderRefreshClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    OrderRefreshClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showJdBeanRuleDialog();
    }
}
