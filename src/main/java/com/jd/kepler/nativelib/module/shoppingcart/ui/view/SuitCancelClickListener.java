/*
 * Cancel button of a dialog tied to a SuitLongClickListener: a click only closes the dialog and
 * leaves the suit and cart unchanged.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class SuitCancelClickListener implements View.OnClickListener {
    final SuitLongClickListener host;
    final JDDialog dialog;

    SuitCancelClickListener(SuitLongClickListener host, JDDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike DialogConfirmListener, no refresh is requested before dismissing.
        dialog.dismiss();
    }
}
