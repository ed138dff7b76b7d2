/*
 * Dialog button handler that starts an order reload, with the activity's controllerListener as
 * callback, then dismisses the dialog; unlike ConditionalBeanClickListener it reloads every time.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class ReloadDialogClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final JDDialog dialog;

    ReloadDialogClickListener(NewFillOrderActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.orderController.loadOrder(activity.controllerListener);
        dialog.dismiss();
    }
}
