package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

/**
 * "完善地址" in the prompt: closes it and opens the current address for editing.
 */
class AddressPerfectClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final JDDialog dialog;

    AddressPerfectClickListener(NewFillOrderActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openEditAddress(false);
    }
}
