/*
 * Click listener that forwards every click to the activity's tax-rule dialog, whichever view was
 * clicked.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    ActionClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTaxRuleDialog();
    }
}
