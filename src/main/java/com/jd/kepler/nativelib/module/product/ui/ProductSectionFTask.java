/*
 * Runnable posted for model step 31: it hands the product controller to the base info fragment's
 * onSelfInfoLoaded, then logs the milliseconds elapsed since the activity's startTime.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

class ProductSectionFTask implements Runnable {

    final ProductDetailDataCallback owner;

    ProductSectionFTask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.onSelfInfoLoaded(this.owner.activity.productController);
        LogUtils.logError("商祥", "服务" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
