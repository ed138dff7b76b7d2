/*
 * Opens the product detail page for the gift when tapped, ignoring rapid repeat taps and any tap
 * while outer reports busy.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.ActivityNavigator;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;

class GiftClickListener implements View.OnClickListener {
    final PackSkuView outer;
    final CartResponseGift gift;

    GiftClickListener(PackSkuView outer, CartResponseGift gift) {
        this.outer = outer;
        this.gift = gift;
    }

    @Override
    public void onClick(View view) {
        if (outer.isRapidTap()) {
            return;
        }
        if (!outer.isBusy()) {
            // The gift code must be a decimal number, or Long.parseLong throws
            // NumberFormatException.
            ActivityNavigator.openProductDetail(outer.activity4, Long.parseLong(this.gift.getCode()));
        }
    }
}
