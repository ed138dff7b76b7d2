/*
 * Handles the right button of the COD customs-limit dialog by recording a back event, finishing
 * the fill-order activity and then dismissing the dialog, which also sets extraFlag through
 * CheckoutAltDismissListener.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class CheckoutAltContinueClickListener implements View.OnClickListener {
    final CheckoutAltClickListener owner;
    final JDDialog dialog;

    CheckoutAltContinueClickListener(CheckoutAltClickListener owner, JDDialog dialog) {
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
