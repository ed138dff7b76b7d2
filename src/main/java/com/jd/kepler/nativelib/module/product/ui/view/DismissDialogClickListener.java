/*
 * A click handler that closes the dialog given to its constructor whenever the view it is attached
 * to is tapped, with no other effect.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PDInformationView informationView;
    final Dialog dialog;

    DismissDialogClickListener(PDInformationView informationView, Dialog dialog) {
        this.informationView = informationView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
