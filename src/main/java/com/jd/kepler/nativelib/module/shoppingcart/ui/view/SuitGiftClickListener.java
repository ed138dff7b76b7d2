/*
 * Sends a suit-gift request for the captured suit, sku and gift when tapped, with
 * createCallback(2) and the SkuView container. It has no isRapidTap check, so each tap issues its
 * own request.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SuitGiftClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResponseSuit suit;
    final CartResponseSku sku;
    final CartResponseGift gift;

    SuitGiftClickListener(SkuView skuView, CartResponseSuit suit, CartResponseSku sku, CartResponseGift gift) {
        this.skuView = skuView;
        this.suit = suit;
        this.sku = sku;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        // All four captured objects go to the request unchanged.
        CartRequestSender.requestSuitGift(this.skuView.dataHelper, this.skuView.activity, this.suit, this.sku, this.gift, this.skuView.createCallback(2), this.skuView.getContainer());
    }
}
