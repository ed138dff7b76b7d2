/*
 * Handles taps on the coupon row. Each tap logs two tracking events. If couponChecked is set, it
 * opens the coupon editor with openEditYouHui(2); otherwise it shows a loading toast and makes the
 * row unclickable for 2000 ms, after which CouponReenableTask restores it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.utils.ToastUtils;

class CouponClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    CouponClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_Coupon", null);
        //优惠券统计
        KpMtaService.trackCustomEvent(activity.getActivity(), "JDbabyAndroid_201607132|51", null);
        if (!activity.couponChecked) {
            // Making the row unclickable blocks repeated taps during the wait, and the delayed
            // task below restores it.
            activity.couponLayout.setClickable(false);
            String hint = activity.getString(R.string.fill_order_coupons_gift_loading);
            ToastUtils.showLongToastAppContext(activity, hint);
            activity.postDelayedSafely(new CouponReenableTask(this), 2000);
        } else {
            activity.openEditYouHui(2);
        }
    }
}
