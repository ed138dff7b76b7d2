/*
 * Dialog button handler that calls the activity's createAddress and then dismisses the dialog, so
 * the address step starts before the dialog closes.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class SecondaryActionClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final JDDialog dialog;

    SecondaryActionClickListener(NewFillOrderActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.createAddress();
        dialog.dismiss();
    }
}
