/*
 * Receives the name/ID-card match response for the main confirm path. It logs the success flag,
 * calls loadOrder on success and posts the name-mismatch dialog on failure.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.MatchNameAndIdcardInfo;
import com.jd.kepler.nativelib.utils.LogUtils;

class IdCardVerifyCallback extends NetworkErrorHandler {
    final CheckoutClickListener owner;

    IdCardVerifyCallback(CheckoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // The cast throws ClassCastException if the result is not a MatchNameAndIdcardInfo.
        MatchNameAndIdcardInfo result = (MatchNameAndIdcardInfo) response.getResult();
        LogUtils.logError("身份证验证返回", "onEnd " + result.isSuccess());
        if (result.isSuccess()) {
            owner.activity.loadOrder();
        } else {
            owner.activity.postNameMismatchDialog();
        }
    }
}
