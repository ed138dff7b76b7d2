package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

/**
 * Marks the limit dialog as seen however it closes, so the next checkout tap skips it.
 */
class CheckoutDialogDismissListener implements DialogInterface.OnDismissListener {
    final CheckoutClickListener owner;

    CheckoutDialogDismissListener(CheckoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.extraFlag = true;
    }
}
