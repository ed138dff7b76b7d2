/*
 * Listens for focus changes on the address editing screen, reading each view's id and comparing it
 * with the receiver name, mobile, region, address and street field ids.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;

class AddressFocusChangeListener implements View.OnFocusChangeListener {
    final EditOrderAddressActivityNew activity;

    AddressFocusChangeListener(EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The id is read once, and every comparison in the chain below tests this same value.
        int viewId = view.getId();
        if (viewId != R.id.order_receiver_name_content && viewId != R.id.order_receiver_mobile_content
                && viewId != R.id.order_receiver_region_content && viewId != R.id.customer_addr_content
                && viewId == R.id.order_receiver_street_content) {
        }
    }
}
