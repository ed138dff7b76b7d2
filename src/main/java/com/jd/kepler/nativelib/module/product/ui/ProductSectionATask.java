/*
 * Runnable posted for model step 16: it hands the product controller to the base info fragment's
 * onYouLikeLoaded, then logs the milliseconds elapsed since the activity's startTime.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

class ProductSectionATask implements Runnable {

    final ProductDetailDataCallback owner;

    ProductSectionATask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.onYouLikeLoaded(this.owner.activity.productController);
        LogUtils.logError("商祥", "猜你喜欢" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
