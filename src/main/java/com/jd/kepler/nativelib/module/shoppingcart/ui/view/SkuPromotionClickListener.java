/*
 * Sends a gift-selection refresh for one sku with its jbean promotion id set to -1L, either alone
 * or inside its suit's pack. It uses the same request shape as PromotionChoiceListener, but
 * without removing the sku from the cart data and without opening a dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackGiftSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuGiftSummary;

import java.util.ArrayList;

class SkuPromotionClickListener
        implements View.OnClickListener {
    final SkuView skuView;
    final CartResponseSku sku;
    final CartResponseSuit suit;

    SkuPromotionClickListener(SkuView skuView, CartResponseSku sku, CartResponseSuit suit) {
        this.skuView = skuView;
        this.sku = sku;
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a burst of taps sends one request.
        if (!this.skuView.isRapidTap()) {
            CartSkuGiftSummary giftSummary = new CartSkuGiftSummary(this.sku.getSkuId(), this.sku.getNum());
            // Only the jbean promotion id is set on the summary; the ordinary promotion id is left
            // as the constructor made it.
            giftSummary.setJBeanPromotionId(-1L);
            ArrayList<CartSkuGiftSummary> summarys = new ArrayList<CartSkuGiftSummary>();
            summarys.add(giftSummary);
            // A null suit means a standalone sku, sent as a sku summary list with null packs.
            // Otherwise the summary is wrapped in a one-element pack list carrying the suit's pack
            // id, quantity and sType.
            if (this.suit == null) {
                CartRequestSender.refreshGiftSelection(this.skuView.dataHelper, this.skuView.activity, summarys, null, this.skuView.createCallback(2),
                        this.skuView.getContainer());
            } else {
                CartPackGiftSummary packSummary = new CartPackGiftSummary(this.suit.getPackId(), this.suit.getNum(), summarys, this.suit.getsType());
                ArrayList<CartPackGiftSummary> packSummarys = new ArrayList<CartPackGiftSummary>();
                packSummarys.add(packSummary);
                CartRequestSender.refreshGiftSelection(this.skuView.dataHelper, this.skuView.activity, null, packSummarys, this.skuView.createCallback(2), this.skuView.getContainer());
            }
        }
    }
}
