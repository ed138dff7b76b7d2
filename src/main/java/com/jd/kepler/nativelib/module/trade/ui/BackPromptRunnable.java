/*
 * Builds the two-button prompt asking whether to leave the order page and wires its cancel,
 * confirm and dismiss listeners. The activity's dialogShown flag is a guard shared with the other
 * dialogs: it is set here just before showing and cleared only by the dismiss listener, so without
 * that listener every later guarded dialog would stay blocked.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class BackPromptRunnable implements Runnable {
    final NewFillOrderActivity activity;

    BackPromptRunnable(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String message = activity.getString(R.string.fill_order_back_prompt);
        try {
            JDDialog dialog = DialogFactory.getInstance().createTwoButtonDialog(activity, message, activity.getString(R.string.fill_order_dialog_cancel), activity.getString(R.string.fill_order_dialog_ok));
            // When another guarded dialog is already up, the dialog built above is dropped without
            // being shown.
            if (!activity.dialogShown) {
                activity.dialogShown = true;
                dialog.setOnDismissListener(new BackPromptDismissListener(this));
                dialog.setPositiveListener(new BackPromptConfirmListener(this, dialog));
                dialog.setNegativeListener(new BackPromptCancelListener(this, dialog));
                dialog.show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
