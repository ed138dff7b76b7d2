/*
 * Click listener that calls the activity's postBackPrompt, whichever view fires it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class SelectActionClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    SelectActionClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postBackPrompt();
    }
}
