/*
 * Confirm button of a dialog tied to a SuitLongClickListener: a click asks ShoppingController to
 * refresh the pack summary for the host's suit, then closes the dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.widgets.JDDialog;

class DialogConfirmListener implements View.OnClickListener {
    final SuitLongClickListener host;
    final JDDialog dialog;

    DialogConfirmListener(SuitLongClickListener host, JDDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every argument is taken from the host's packView at click time, so the host must still
        // hold a non-null packView when this fires.
        ShoppingController.refreshPackSummary(host.packView.getDataHelper(), host.packView.activity, host.suit, host.packView.createCallback(2), host.packView.getContainer());
        // Dismissal runs only after the refresh call returns; if that call throws, the dialog
        // stays open.
        dialog.dismiss();
    }
}
