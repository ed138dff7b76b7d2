/*
 * Exit button handler that records the back event, finishes the activity and dismisses the dialog,
 * in that order, the same steps as the leave-page prompt's confirm button.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class ExitDialogClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final JDDialog dialog;

    ExitDialogClickListener(NewFillOrderActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.trackBackEvent();
        activity.finish();
        dialog.dismiss();
    }
}
