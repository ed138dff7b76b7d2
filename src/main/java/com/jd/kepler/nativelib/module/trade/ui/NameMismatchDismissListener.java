/*
 * Handles the button of the name-mismatch dialog by dismissing the dialog and doing nothing else.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class NameMismatchDismissListener implements View.OnClickListener {
    final NameMismatchDialogTask owner;
    final JDDialog dialog;

    NameMismatchDismissListener(NameMismatchDialogTask owner, JDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
