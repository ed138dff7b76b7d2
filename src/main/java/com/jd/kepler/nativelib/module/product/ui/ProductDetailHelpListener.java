/*
 * Click listener that calls ActivityStackManager.finishProductDetails on any click, closing the
 * product detail screens.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

import com.jd.kepler.nativelib.common.base.ActivityStackManager;

class ProductDetailHelpListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductDetailHelpListener(ProductDetailActivity detail) {
        this.activity = detail;
    }

    @Override
    public void onClick(View view) {
        ActivityStackManager.finishProductDetails();
    }

}
