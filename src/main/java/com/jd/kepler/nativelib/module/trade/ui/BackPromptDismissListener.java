/*
 * Clears the activity's dialogShown flag whenever the leave-page prompt closes, by any route, so a
 * later guarded dialog can be shown again.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

class BackPromptDismissListener implements DialogInterface.OnDismissListener {
    final BackPromptRunnable owner;

    BackPromptDismissListener(BackPromptRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.activity.dialogShown = false;
    }
}
