/*
 * Handles the right button of the main customs-limit dialog by recording a back event, finishing
 * the activity and dismissing the dialog, which sets extraFlag through
 * CheckoutDialogDismissListener.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class ContinueOrderClickListener implements View.OnClickListener {
    final CheckoutClickListener owner;
    final JDDialog dialog;

    ContinueOrderClickListener(CheckoutClickListener owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.trackBackEvent();
        owner.activity.finish();
        dialog.dismiss();
    }
}
