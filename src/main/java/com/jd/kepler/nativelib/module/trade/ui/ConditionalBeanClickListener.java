/*
 * Button handler that reloads the order through the order controller unless the stored position is
 * 2009, and closes the dialog in both cases.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class ConditionalBeanClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final int position;
    final JDDialog dialog;

    ConditionalBeanClickListener(NewFillOrderActivity activity, int position, JDDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With position 2009 the click only dismisses; any other value, for example 0, calls
        // loadOrder first.
        if (position != 2009) {
            activity.orderController.loadOrder(activity.controllerListener);
        }
        dialog.dismiss();
    }
}
