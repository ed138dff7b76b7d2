/*
 * Reacts to input on the edit activity's addressEdit field, reaching the activity through the
 * binder that created it. After each change it asks the activity to recheck the address text. On
 * gaining focus it moves the cursor to the end and hides the common-address layout.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.ui.protocol.TextInputCallback;
import com.jd.kepler.nativelib.utils.ToastUtils;

class AddressInputListener implements TextInputCallback {
    final AddressInputBinder owner;

    AddressInputListener(final AddressInputBinder owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        owner.activity.onAddressTextChanged();
    }

    @Override
    public void onFocusChanged(final View v, final boolean hasFocus) {
        if (hasFocus) {
            // Placing the cursor at the current length puts it after the last character, not where
            // the tap landed.
            final int i_length = owner.activity.addressEdit.getText().length();
            owner.activity.addressEdit.setSelection(i_length);
            owner.activity.findViewById(R.id.common_addr_user_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        final Editable editable = owner.activity.addressEdit.getText();
        // This is an exact match, so the toast shows when the text reaches 40 characters and not
        // while it stays shorter.
        if (editable.length() == 40) {
            ToastUtils.showShortToast(owner.activity, "详细地址最多40个字");
        } else if (TextUtils.isEmpty(editable.toString().trim())) {

        }
    }
}
