/*
 * Handles the left button of the COD customs-limit dialog by dismissing it and setting extraFlag,
 * so the next confirm tap goes on to the ID checks.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class CheckoutAltReturnClickListener implements View.OnClickListener {
    final CheckoutAltClickListener owner;
    final JDDialog dialog;

    CheckoutAltReturnClickListener(CheckoutAltClickListener owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.activity.extraFlag = true;
    }
}
