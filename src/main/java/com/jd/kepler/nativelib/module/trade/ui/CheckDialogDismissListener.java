/*
 * Click handler that only dismisses the given check dialog; the activity reference is stored but
 * this listener never reads it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDCheckDialog;

class CheckDialogDismissListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final JDCheckDialog dialog;

    CheckDialogDismissListener(NewFillOrderActivity activity, JDCheckDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
