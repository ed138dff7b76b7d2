/*
 * Runnable, posted by CouponInfoCallback on an error response, that shows the message as a short
 * toast using the base context of the callback's activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.utils.ToastUtils;

class ToastMessageTask implements Runnable {
    final CouponInfoCallback callback;
    final String message;

    ToastMessageTask(CouponInfoCallback c, String msg) {
        this.callback = c;
        this.message = msg;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(this.callback.activity.getBaseContext(), this.message);
    }
}
