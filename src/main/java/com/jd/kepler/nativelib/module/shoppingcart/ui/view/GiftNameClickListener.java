/*
 * Click listener that opens the product detail page for the gift it was built with, from the
 * SkuView's activity.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.ActivityNavigator;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;

/**
 * Opens the captured gift on click, passing false to SkuView.openGift.
 */
class GiftNameClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResponseGift gift;

    GiftNameClickListener(SkuView skuView, CartResponseGift gift) {
        this.skuView = skuView;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        // The gift code goes through Long.parseLong, so a null, empty or non-numeric code throws
        // NumberFormatException during the click.
        ActivityNavigator.openProductDetail(this.skuView.activity, Long.parseLong(this.gift.getCode()));
    }
}
