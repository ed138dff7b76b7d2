/*
 * Cancel button of the Cod confirmation dialog built by CodConfirmRunnable: it closes the dialog
 * without submitting, and the dismiss listener then clears dialogShown.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class CodConfirmCancelListener implements View.OnClickListener {
    final CodConfirmRunnable owner;
    final JDDialog dialog;

    CodConfirmCancelListener(CodConfirmRunnable owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
