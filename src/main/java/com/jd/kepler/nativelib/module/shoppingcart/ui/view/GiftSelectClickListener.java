package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.ActivityNavigator;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;

/**
 * Does the same as GiftNameClickListener: opens the captured gift with false as the second argument.
 */
class GiftSelectClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResponseGift gift;

    GiftSelectClickListener(SkuView skuView, CartResponseGift gift) {
        this.skuView = skuView;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openProductDetail(this.skuView.activity, Long.parseLong(this.gift.getCode()));
    }
}
