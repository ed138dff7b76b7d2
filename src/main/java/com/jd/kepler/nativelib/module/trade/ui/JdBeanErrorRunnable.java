/*
 * Shows a one-button error dialog whose button leaves the order page, guarded by the activity's
 * dialogShown flag like the other prompts. After showing, it also hands the dialog to the
 * activity's setDialogDismissListener.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;

class JdBeanErrorRunnable implements Runnable {
    final NewFillOrderActivity activity;

    JdBeanErrorRunnable(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String message = activity.getString(R.string.fill_order_jd_bean_error);
        try {
            JDDialog dialog = DialogFactory.getInstance().createSimpleDialog(activity, message, activity.getString(R.string.remove_to_cart_button_str_2));
            if (!activity.dialogShown) {
                activity.dialogShown = true;
                dialog.setOnDismissListener(new JdBeanErrorDismissListener(this));
                // The single button is wired as the negative listener; no positive listener is set
                // here.
                dialog.setNegativeListener(new JdBeanErrorClickListener(this, dialog));
                dialog.show();
                activity.setDialogDismissListener(dialog);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
