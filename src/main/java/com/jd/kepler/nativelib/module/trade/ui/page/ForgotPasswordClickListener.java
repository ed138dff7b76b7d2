/*
 * Handler for the dialog's key view. It clears the password field, calls onCancel on the order
 * callback and dismisses. Unlike the cancel button it calls onCancel instead of onReady, and it
 * does nothing when no dialog exists.
 */
package com.jd.kepler.nativelib.module.trade.ui.page;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    final PayPasswordDialog holder;

    ForgotPasswordClickListener(PayPasswordDialog holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.dialog != null) {
            holder.dialog.setInputText("");
            if (holder.orderCallback != null) {
                holder.orderCallback.onCancel();
            }
            holder.dialog.dismiss();
        }
    }
}
