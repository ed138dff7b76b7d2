/*
 * Positive-button handler for the leave-page prompt: records the back event, finishes the
 * activity, then dismisses the dialog, whose dismiss listener clears the shared dialogShown flag.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class BackPromptConfirmListener implements View.OnClickListener {
    final BackPromptRunnable owner;
    final JDDialog dialog;

    BackPromptConfirmListener(BackPromptRunnable owner, JDDialog dialog) {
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
