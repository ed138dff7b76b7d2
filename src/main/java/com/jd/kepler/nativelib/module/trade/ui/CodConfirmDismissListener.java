/*
 * Clears the activity's dialogShown guard when the Cod confirmation dialog closes, whichever
 * button or back action closed it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

class CodConfirmDismissListener implements DialogInterface.OnDismissListener {
    final CodConfirmRunnable owner;

    CodConfirmDismissListener(CodConfirmRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.activity.dialogShown = false;
    }
}
