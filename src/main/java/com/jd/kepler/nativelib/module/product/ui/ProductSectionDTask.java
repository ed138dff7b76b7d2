/*
 * Runnable posted for model step 18: it hands the product controller to the base info fragment's
 * onPromotionLoaded, then logs the milliseconds elapsed since the activity's startTime.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

class ProductSectionDTask implements Runnable {

    final ProductDetailDataCallback owner;

    ProductSectionDTask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.onPromotionLoaded(this.owner.activity.productController);
        LogUtils.logError("商祥", "促销信息" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
