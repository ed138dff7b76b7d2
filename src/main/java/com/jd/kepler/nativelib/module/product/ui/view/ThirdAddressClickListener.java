/*
 * Sends the send-to click event to the product detail activity through the EventHub instance keyed
 * by the address view's manage key. It does so only when the view holds product info.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.product.controller.EventHub;

class ThirdAddressClickListener implements View.OnClickListener {
    final ThirdAddressView addressView;

    ThirdAddressClickListener(ThirdAddressView addressView) {
        this.addressView = addressView;
    }

    @Override
    public void onClick(View v) {
        if (addressView.pdInfo != null) {
            EventHub.getInstance(addressView.manageKey).dispatch("pd_ProductDetailActivity", "pd_ProductDetailActivity_clicksendto");
        }
    }
}
