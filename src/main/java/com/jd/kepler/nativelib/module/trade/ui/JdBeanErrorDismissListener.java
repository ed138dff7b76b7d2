/*
 * Resets the activity's dialogShown guard when the JdBeanErrorRunnable dialog closes, so later
 * guarded dialogs are not blocked.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.DialogInterface;

class JdBeanErrorDismissListener implements DialogInterface.OnDismissListener {
    final JdBeanErrorRunnable owner;

    JdBeanErrorDismissListener(JdBeanErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.activity.dialogShown = false;
    }
}
