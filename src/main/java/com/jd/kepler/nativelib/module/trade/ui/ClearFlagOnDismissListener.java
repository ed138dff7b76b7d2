/*
 * Dismiss listener that resets the activity's dialogShown guard, allowing the next guarded dialog
 * to be shown once this one closes.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

class ClearFlagOnDismissListener implements DialogInterface.OnDismissListener {
    final NewFillOrderActivity activity;

    ClearFlagOnDismissListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.dialogShown = false;
    }
}
