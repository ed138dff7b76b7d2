/*
 * Closes the gift dialog without confirming; the dialog's dismiss listener still reports the
 * dismissal to the callback.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final GiftSelectDialog dialog;
    CloseClickListener(GiftSelectDialog m) {
        dialog = m;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
