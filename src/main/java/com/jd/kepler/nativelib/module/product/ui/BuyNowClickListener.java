/*
 * Handles the bottom bar's buy-now button: it records a tracking event, then passes the product
 * info, the quantity from the style page and the services chosen in the style input view to
 * ProductCartUpdater.buyNow.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.module.product.util.ProductCartUpdater;

class BuyNowClickListener implements View.OnClickListener {

    final ProductDetailActivity.BottomBar handler;
    final ProductDetailActivity activity;

    BuyNowClickListener(ProductDetailActivity.BottomBar handler, ProductDetailActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KpMtaService.trackCustomEvent(this.activity.appContext, "MKProductDetail_BuyNow", null);
        // The quantity is turned into a string by concatenation, so a quantity of 2 is passed as
        // "2".
        ProductCartUpdater.buyNow(this.activity.pdInfo, this.activity.stylePage.getQuantity() + "", this.activity.baseInfoFragment.getStyleInputView().getServiceList(), this.activity);
    }

}
