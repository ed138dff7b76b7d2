/*
 * Handles the coupon info request for EditYouHuiLipinActivity. When the request is ready it marks
 * the selection as changed. When it completes, it either posts the error message as a toast, or
 * stores the new CouponInfo and, if coupons exist, resets the selection and posts a
 * CouponResetTask.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;

import java.util.ArrayList;

class CouponInfoCallback extends NetworkErrorHandler {

    final EditYouHuiLipinActivity activity;

    CouponInfoCallback(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(HttpGroup.ResponseMarker marker) {
        // GiftCardConfirmListener reads this flag to choose result 5 over 7 when virtualType is 2.
        this.activity.hasSelectionChanged = true;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse res) {
        CouponInfo couponInfo = (CouponInfo) res.getResult();
        // Both failure flags must be non-empty; if either is empty, the response is dropped with
        // no toast and no state change.
        if (TextUtils.isEmpty(couponInfo.getUseFailed()) || TextUtils.isEmpty(couponInfo.getCancelFailed())) {
            return;
        }
        boolean couponUseFail = couponInfo.getUseFailed().equals("1");
        boolean couponCancelFail = couponInfo.getCancelFailed().equals("1");
        // A flag equal to "1" or any errId other than "0" counts as failure; for example,
        // useFailed "0", cancelFailed "0" and errId "0" pass.
        if (couponUseFail || couponCancelFail || !couponInfo.getErrId().equals("0")) {
            this.activity.postSafely(new ToastMessageTask(this, couponInfo.getErrMsg()));
            return;
        }
        this.activity.couponInfo = couponInfo;
        ArrayList<CouponInfo.CouponItem> couponList = couponInfo.getCouponList();
        if (couponList != null && !couponList.isEmpty()) {
            this.activity.initCouponSelection();
            this.activity.postSafely(new CouponResetTask(this));
        }
    }
}
