/*
 * Calls the YanbaoDialog callback's onClose whenever the dialog is dismissed. The callback is read
 * at dismiss time, so one set after construction still applies.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.content.DialogInterface;

class YanbaoDialogDismissListener implements DialogInterface.OnDismissListener
{
    final YanbaoDialog dialog;
    
    YanbaoDialogDismissListener(final YanbaoDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onClose();
        }
    }
}
