/*
 * Reacts to a tap on a suit's promotion area. After three early exits (adapter busy, adapter
 * locked, no promotion id), it walks the selectable promotions of the suit's first SKU and joins
 * the titles of those with check type 1 into one string. It then reads that SKU's id.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

import java.util.ArrayList;

class SuitPromotionClickListener implements View.OnClickListener {
    final PackSkuView adapter;
    final CartResponseSuit suit;

    SuitPromotionClickListener(PackSkuView adapter, CartResponseSuit suit) {
        this.adapter = adapter;
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // Busy and locked are checked separately, and either one ends the click with no effect.
        if (adapter.isBusy()) {
            return;
        }

        if (adapter.isLocked()) {
            return;
        }

        String promotionId = suit.getPromotionId();
        // TextUtils.isEmpty treats both null and an empty string as no promotion.
        if (TextUtils.isEmpty(promotionId)) {
            return;
        }

        // Only the first SKU's promotions are read, so at this point the suit needs at least one
        // SKU and that SKU needs a non-null promotion list.
        ArrayList<CartPromotion> canSelectPromotions = ((CartResponseSku) suit.getSkus().get(0)).getCanSelectPromotions();
        String ids = "";

        for (CartPromotion promotion : canSelectPromotions) {
            // Titles are appended with no separator, so titles A and B, both with check type 1,
            // give "AB".
            if (promotion.getCheckType() == 1) {
                ids = ids + promotion.getTitle();
            }
        }

        // The skus list, its size and its first element are each checked before the id is read.
        if (suit.getSkus() != null && suit.getSkus().size() > 0 && suit.getSkus().get(0) != null) {
            ((CartResponseSku) suit.getSkus().get(0)).getSkuId();
        }
    }
}
