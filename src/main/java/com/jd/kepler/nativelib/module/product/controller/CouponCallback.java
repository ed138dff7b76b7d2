/*
 * Handles the coupon reply for CouponTask by storing the parsed coupon list on the model and
 * reporting progress code 11 when there is something to show.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;

class CouponCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.CouponTask couponTask;

    CouponCallback(ProductDetailModel.LoadTask.CouponTask couponTask) {
        this.couponTask = couponTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (couponTask.loadTask.model.couponList == null)
            couponTask.loadTask.model.couponList = new KeplerPdCouponListEntity();
        couponTask.loadTask.model.couponList = (KeplerPdCouponListEntity) response.getResult();
        // Code 11 is reported only when there is at least one batch. A null result, null batches
        // or an empty list produce no callback at all, so listeners must not wait for it.
        if (couponTask.loadTask.model.couponList != null && couponTask.loadTask.model.couponList.getBatches() != null && couponTask.loadTask.model.couponList.getBatches().size() > 0) {
            couponTask.loadTask.notifyProgress(11, true);
        }
    }
}
