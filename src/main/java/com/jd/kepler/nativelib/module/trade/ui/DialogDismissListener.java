/*
 * Click listener that dismisses the dialog passed in at construction, whichever view was clicked.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final EditYouHuiLipinActivity activity;
    final Dialog dialog;

    DialogDismissListener(EditYouHuiLipinActivity activity, Dialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
