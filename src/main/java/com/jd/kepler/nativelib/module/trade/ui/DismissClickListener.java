/*
 * Click handler that closes the supplied dialog and does nothing else; the activity field is kept
 * but not read.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final Dialog dialog;

    DismissClickListener(NewFillOrderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View source) {
        dialog.dismiss();
    }
}
