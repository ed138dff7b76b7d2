/*
 * Dismiss listener that sets the activity's dialogShown guard back to false, freeing the way for
 * the next guarded dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

class ResetFlagOnDismissListener implements DialogInterface.OnDismissListener {
    final NewFillOrderActivity activity;

    ResetFlagOnDismissListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.dialogShown = false;
    }
}
