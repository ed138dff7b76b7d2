/*
 * Negative-button handler for the leave-page prompt built by BackPromptRunnable: it only closes
 * the dialog, and the prompt's dismiss listener then clears the activity's dialogShown flag.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class BackPromptCancelListener implements View.OnClickListener {
    final BackPromptRunnable owner;
    final JDDialog dialog;

    BackPromptCancelListener(BackPromptRunnable owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
