/*
 * Click listener for the share button: it records a tracking event, then resets the content page's
 * flip and scrolls the base info fragment to the top.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;

class ProductDetailShareListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductDetailShareListener(ProductDetailActivity detail) {
        this.activity = detail;
    }

    @Override
    public void onClick(View view) {
        KpMtaService.trackCustomEvent(activity, "MKProductDetail_SendTo", null);
        this.activity.contentPage.resetFlip();
        this.activity.baseInfoFragment.scrollToTop();
    }

}
