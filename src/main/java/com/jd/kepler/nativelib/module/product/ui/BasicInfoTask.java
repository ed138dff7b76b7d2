package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.utils.LogUtils;

/**
 * Shows the basic info, price, stock and shop sections, then logs the elapsed time since startTime.
 */
class BasicInfoTask implements Runnable {

    final ProductDetailDataCallback owner;

    BasicInfoTask(ProductDetailDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.baseInfoFragment.refreshTopImage();
        this.owner.activity.baseInfoFragment.refreshInformation(false);
        this.owner.activity.baseInfoFragment.refreshInfo(false);
        this.owner.activity.baseInfoFragment.refreshShopIm();
        this.owner.activity.showDetail(this.owner.activity.productController);
        // This timing trace uses error level.
        LogUtils.logError("商祥", "基本信息" + (System.currentTimeMillis() - this.owner.activity.startTime));
    }

}
