/*
 * Touch listener for the address-edit screen that empties the mobile field when it is touched
 * while holding a non-empty value that InputValidator rejects.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.utils.InputValidator;

class ReceiverMobileTouchListener implements View.OnTouchListener {
    final EditOrderAddressActivityNew editActivity;

    ReceiverMobileTouchListener(EditOrderAddressActivityNew activity) {
        editActivity = activity;
    }

    @Override
    public boolean onTouch(View source, MotionEvent event) {
        int id = source.getId();
        if (id != R.id.order_receiver_name_content && id == R.id.order_receiver_mobile_content
                && !TextUtils.isEmpty(editActivity.mobile) && !InputValidator.isValidMobile(editActivity.mobile)) {
            editActivity.mobileEdit.setText("");
        }
        // Returning false leaves the touch unconsumed, so the field's normal touch handling still
        // runs after any clearing.
        return false;
    }
}
