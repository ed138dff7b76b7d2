/*
 * Handles the left button of the main customs-limit dialog by dismissing it and setting extraFlag,
 * so the next confirm tap skips the warning.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class ReturnToCartClickListener implements View.OnClickListener {
    final CheckoutClickListener owner;
    final JDDialog dialog;

    ReturnToCartClickListener(CheckoutClickListener owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.activity.extraFlag = true;
    }
}
