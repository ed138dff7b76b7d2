/*
 * Runnable posted for model step 17: it hands the product controller to the base info fragment's
 * onCommentLoaded, then logs the milliseconds elapsed since the activity's startTime.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

class ProductSectionBTask implements Runnable {

    final ProductDetailDataCallback owner;

    ProductSectionBTask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.onCommentLoaded(this.owner.activity.productController);
        LogUtils.logError("商祥", "评论" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
