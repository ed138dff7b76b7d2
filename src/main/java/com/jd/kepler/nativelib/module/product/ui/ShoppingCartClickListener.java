/*
 * Click listener for the bottom bar's cart button: it records a tracking event, then finishes the
 * activity if it was opened with fromCart set, and otherwise opens the shopping cart through
 * ActivityNavigator.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.module.ActivityNavigator;

class ShoppingCartClickListener implements View.OnClickListener {

    final ProductDetailActivity.BottomBar handler;
    final ProductDetailActivity activity;

    ShoppingCartClickListener(ProductDetailActivity.BottomBar handler, ProductDetailActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KpMtaService.trackCustomEvent(this.activity.appContext, "MKProductDetail_ShoppingCart", null);
        if (this.activity.fromCart) {
            this.activity.finish();
        } else {
            ActivityNavigator.openShoppingCart(this.activity);
        }
    }

}
