/*
 * Shows a titled confirmation dialog carrying the given message, with OK wired to
 * CodConfirmOkListener, which submits the order, and cancel wired to a listener that only closes
 * it. Like the other prompts it shares the activity's dialogShown guard: the flag is set before
 * showing and cleared by CodConfirmDismissListener, so an uncleared flag would block every later
 * guarded dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class CodConfirmRunnable implements Runnable {
    final NewFillOrderActivity activity;
    final String message;

    CodConfirmRunnable(NewFillOrderActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        String title = activity.getString(R.string.fill_order_confirm_cod_title);
        try {
            JDDialog dialog = DialogFactory.getInstance().createTitledDialog(activity, title, message, activity.getString(R.string.cancel), activity.getString(R.string.ok));
            // A guarded dialog already on screen blocks this one; the dialog built above is then
            // discarded.
            if (!activity.dialogShown) {
                activity.dialogShown = true;
                dialog.setOnDismissListener(new CodConfirmDismissListener(this));
                dialog.setPositiveListener(new CodConfirmOkListener(this, dialog));
                dialog.setNegativeListener(new CodConfirmCancelListener(this, dialog));
                dialog.show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
