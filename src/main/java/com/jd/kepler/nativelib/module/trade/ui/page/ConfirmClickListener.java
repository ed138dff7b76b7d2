/*
 * Positive-button handler. It reads the typed password, encrypts it with PasswordUtil and passes
 * it, with the holder's PasswordCallback, to submitWithToken. It then clears and dismisses the
 * dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui.page;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.common.utils.PasswordUtil;

class ConfirmClickListener implements View.OnClickListener {

    final PayPasswordDialog holder;

    ConfirmClickListener(PayPasswordDialog holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.dialog != null) {
            String payPsw = "";
            // A missing edit field or null text leaves payPsw as "", which skips submission below.
            if (holder.dialog.editText != null) {
                Editable text = holder.dialog.editText.getText();
                if (text != null) {
                    payPsw = text.toString();
                }
            }
            // With an empty entry or no order callback, this handler submits, clears and dismisses
            // nothing.
            if (!TextUtils.isEmpty(payPsw)) {
                if (holder.orderCallback!=null) {
                    String encryptedPsw = PasswordUtil.encrypt(payPsw);
                    holder.orderCallback.submitWithToken(encryptedPsw, holder.passwordCallback);
                    holder.dialog.setInputText("");
                    holder.dialog.dismiss();
                }
            }

        }
    }
}
