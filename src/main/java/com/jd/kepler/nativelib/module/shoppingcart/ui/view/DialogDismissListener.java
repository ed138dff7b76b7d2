/*
 * Passes every dismissal of the gift dialog to the bound callback's onDismissed, whether it comes
 * from confirm, a close button or an outside touch.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.content.DialogInterface;

/**
 * 赠品弹窗隐藏事件
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final GiftSelectDialog dialog;

    DialogDismissListener(GiftSelectDialog m) {
        dialog = m;
    }

    @Override
    public void onDismiss(DialogInterface dialog2) {
        // The listener is attached together with the callback, but a null callback is still
        // skipped.
        if (dialog.callback != null) {
            dialog.callback.onDismissed();
        }
    }
}
