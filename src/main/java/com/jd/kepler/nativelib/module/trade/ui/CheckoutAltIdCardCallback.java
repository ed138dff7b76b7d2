/*
 * Receives the name/ID-card match response for the cash-on-delivery path, continuing with
 * submitCashOnDelivery on success and posting the name-mismatch dialog on failure.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.MatchNameAndIdcardInfo;

class CheckoutAltIdCardCallback extends NetworkErrorHandler {
    final CheckoutAltClickListener owner;

    CheckoutAltIdCardCallback(CheckoutAltClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // The cast requires the result to be a MatchNameAndIdcardInfo; any other type throws
        // ClassCastException here.
        MatchNameAndIdcardInfo result = (MatchNameAndIdcardInfo) response.getResult();
        if (result.isSuccess()) {
            owner.activity.submitCashOnDelivery();
        } else {
            owner.activity.postNameMismatchDialog();
        }
    }
}
