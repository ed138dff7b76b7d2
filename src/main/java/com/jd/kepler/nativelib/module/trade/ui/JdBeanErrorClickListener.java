/*
 * Sole button of the error dialog built by JdBeanErrorRunnable: it records the back event,
 * finishes the activity and then dismisses the dialog, leaving the order page.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class JdBeanErrorClickListener implements View.OnClickListener {
    final JdBeanErrorRunnable owner;
    final JDDialog dialog;

    JdBeanErrorClickListener(JdBeanErrorRunnable owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.activity.trackBackEvent();
        owner.activity.finish();
        dialog.dismiss();
    }
}
