/*
 * Receives step notifications from ProductDetailModel and, unless the activity's inputLocked flag
 * is set, posts the UI task for the section whose data has arrived. Step 10 first pushes the
 * product info into the activity, the product page and the base info fragment on the calling
 * thread, then posts BasicInfoTask. Steps 11, 15, 16, 17, 18 and 31 each post one section task.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;

class ProductDetailDataCallback implements ProductDetailModel.StepListener {

    final ProductDetailActivity activity;

    ProductDetailDataCallback(ProductDetailActivity detail) {
        this.activity = detail;
    }

    @Override
    public void onStep(KeplerPdInfoEntity infoEntity, int step, boolean success) {
        if (this.activity.inputLocked) {
            return;
        }
        // Each step value is tested by its own if, so one call acts on at most one step, and any
        // other step value is ignored.
        if (step == 10) {
            this.activity.refreshInfo();
            this.activity.productPage.setProductInfo(this.activity.productController.getProductInfo());
            this.activity.baseInfoFragment.setPdInfo(this.activity.productController.getProductInfo());
            this.activity.postSafely(new BasicInfoTask(this));
        }
        if (step == 17) {
            this.activity.postSafely(new ProductSectionBTask(this));
        }
        if (step == 16) {
            this.activity.postSafely(new ProductSectionATask(this));
        }
        if (step == 11) {
            this.activity.postSafely(new ProductSectionCTask(this));
        }
        if (step == 15) {
            this.activity.postSafely(new ProductSectionETask(this));
        }
        if (step == 18) {
            this.activity.postSafely(new ProductSectionDTask(this));
        }
        if (step == 31) {
            this.activity.postSafely(new ProductSectionFTask(this));
        }
    }

}
