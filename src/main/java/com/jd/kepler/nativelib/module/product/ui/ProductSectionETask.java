/*
 * Runnable posted for model step 15: it hands the product controller first to the base info
 * fragment's onServicesLoaded and then to the style page's bindServices, and logs the milliseconds
 * elapsed since startTime.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

class ProductSectionETask implements Runnable {

    final ProductDetailDataCallback owner;

    ProductSectionETask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.onServicesLoaded(this.owner.activity.productController);
        this.owner.activity.stylePage.bindServices(this.owner.activity.productController);
        LogUtils.logError("商祥", "延保规格" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
