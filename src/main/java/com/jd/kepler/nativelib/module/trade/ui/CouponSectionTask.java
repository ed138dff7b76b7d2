/*
 * Fills the coupon section of the fill-order screen from a CouponInfo. It shows the section when
 * either the usable or the unusable list has items and hides it when both are empty. It then shows
 * the total of the selected coupons or an unusable hint, sets the title and the usable count, and
 * finally logs the time elapsed since activity.startTime. Exceptions inside the try are printed
 * and swallowed, and the timing log still runs after them.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class CouponSectionTask implements Runnable {
    final NewFillOrderActivity activity;
    final CouponInfo couponInfo;

    CouponSectionTask(NewFillOrderActivity activity, CouponInfo couponInfo) {
        this.activity = activity;
        this.couponInfo = couponInfo;
    }

    @Override
    public void run() {
        try {
            // A null list from either getter throws a NullPointerException at the size checks,
            // which the catch absorbs, leaving the section unchanged.
            List<CouponInfo.CouponItem> invalidCoupons = this.couponInfo.getCannotUseCouponList();
            List<CouponInfo.CouponItem> validCoupons = this.couponInfo.getCouponList();
            // The section shows when either list has items and is hidden when both are empty.
            if (validCoupons.size() != 0 || invalidCoupons.size() != 0) {
                activity.couponLayout.setVisibility(View.VISIBLE);
                // This list picks the branch: when it is non-empty, showCouponTotal renders its
                // total, and when it is empty, the fill_order_coupon_unuseable text is shown.
                ArrayList<CouponInfo.CouponItem> selectedCoupons = CouponInfo.CouponItem.lookupSelectedForList(validCoupons);
                activity.couponCardEtcLayout.setVisibility(View.VISIBLE);

                if (selectedCoupons.size() > 0) {
                    activity.couponUsedText.setVisibility(View.VISIBLE);
                    activity.showCouponTotal(activity.couponUsedText, selectedCoupons);
                } else {
                    activity.couponUsedText.setVisibility(View.VISIBLE);
                    activity.couponUsedText.setText(activity.getString(R.string.fill_order_coupon_unuseable));
                }


                String title = "优惠卷";
                if (TextUtils.isEmpty(title)) {
                    title = activity.getResources().getString(R.string.fill_order_coupon_name);
                }
                activity.couponNameText.setText(title);

                // For example, 3 usable coupons give "3" followed by the fill_order_coupon_useable
                // string, while 0 usable (but some unusable) give the fixed "无可用" text.
                if (validCoupons.size() == 0) {
                    activity.couponCountText.setText("无可用");
                } else {
                    activity.couponCountText.setText(validCoupons.size() + activity.getString(R.string.fill_order_coupon_useable));
                }
            } else {
                activity.couponLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This log sits outside the try, so the elapsed milliseconds are logged even when filling
        // failed.
        LogUtils.logError("结算", "优惠卷信息" + (System.currentTimeMillis() - activity.startTime));
    }
}
