/*
 * Listens for the COD customs-limit dialog closing and sets extraFlag to true, so later taps in
 * CheckoutAltClickListener skip the warning.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

class CheckoutAltDismissListener implements DialogInterface.OnDismissListener {
    final CheckoutAltClickListener owner;

    CheckoutAltDismissListener(CheckoutAltClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.extraFlag = true;
    }
}
