/*
 * Handles a button click by dismissing the dialog it was built with, and does nothing else.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(NewFillOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
