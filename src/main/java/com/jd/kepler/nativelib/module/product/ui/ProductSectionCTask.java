/*
 * Runnable posted for model step 11: it hands the product controller to the base info fragment's
 * onCouponLoaded, then logs the milliseconds elapsed since the activity's startTime.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

class ProductSectionCTask implements Runnable {

    final ProductDetailDataCallback owner;

    ProductSectionCTask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.onCouponLoaded(this.owner.activity.productController);
        LogUtils.logError("商祥", "优惠卷列表" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
