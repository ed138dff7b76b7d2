/*
 * Negative-button handler for the payment password dialog. It notifies the order callback with
 * onReady, then clears the typed password and dismisses the dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui.page;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PayPasswordDialog  holder;

    CancelClickListener(PayPasswordDialog holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.orderCallback != null) {
            holder.orderCallback.onReady();
        }
        if (holder.dialog != null) {
            holder.dialog.setInputText("");
            holder.dialog.dismiss();
        }
    }
}
