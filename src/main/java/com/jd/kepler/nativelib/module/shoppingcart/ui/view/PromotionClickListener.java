/*
 * Opens a PromotionDialog listing the promotions this sku can switch to, and hands the result to a
 * PromotionChoiceListener.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class PromotionClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResponseSku sku;
    final CartResponseSuit suit;

    PromotionClickListener(SkuView skuView, CartResponseSku sku, CartResponseSuit suit) {
        this.skuView = skuView;
        this.sku = sku;
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored, so one burst of taps opens at most one dialog.
        if (!this.skuView.isRapidTap()) {
            // Passes itself so the choice listener can reach this row's sku, suit and SkuView.
            final PromotionChoiceListener promotionListener = new PromotionChoiceListener(this);
            PromotionDialog dialog = new PromotionDialog(this.skuView.activity, this.sku.getCanSelectPromotions(), promotionListener);
            dialog.show();
        }
    }
}
