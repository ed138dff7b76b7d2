/*
 * Forwards a tap on a promotion entry to the SkuView's listener, passing the captured suit, sku
 * and promotion unchanged. No request is sent here.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class PromotionItemClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResponseSuit suit;
    final CartResponseSku sku;
    final CartPromotion promotion;

    PromotionItemClickListener(SkuView skuView, CartResponseSuit suit, CartResponseSku sku, CartPromotion promotion) {
        this.skuView = skuView;
        this.suit = suit;
        this.sku = sku;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        // Both guards must pass: a rapid repeat tap is dropped, and when no listener is set on the
        // SkuView the tap does nothing.
        if ((!this.skuView.isRapidTap()) && (this.skuView.listener != null)) {
            this.skuView.listener.onPromotionSelected(this.suit, this.sku, this.promotion);
        }
    }
}
