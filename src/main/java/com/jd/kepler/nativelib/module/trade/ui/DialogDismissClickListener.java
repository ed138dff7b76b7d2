/*
 * Click handler that only dismisses the given dialog; the stored activity reference is never used
 * by this listener.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(NewFillOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
