/*
 * Handles the user's choice in a PromotionDialog and sends it to the server as a gift-selection
 * refresh. It reads the sku, suit and SkuView from the PromotionClickListener that created it, so
 * the choice always applies to the row that opened the dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackGiftSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuGiftSummary;

import java.util.ArrayList;

class PromotionChoiceListener
        implements PromotionDialog.PromotionSelectListener {
    final PromotionClickListener clickListener;

    PromotionChoiceListener(PromotionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelect(CartPromotion promotion) {
        // Calls removeSku on the shared cart data with this sku's id before the request is built
        // and sent.
        this.clickListener.skuView.cartData.removeSku(this.clickListener.sku.getSkuId());
        // A single-entry summary carries the sku id, its current quantity and the chosen promotion
        // id; the quantity comes from the sku as it stands, not from the dialog.
        CartSkuGiftSummary giftSummary = new CartSkuGiftSummary(this.clickListener.sku.getSkuId(), this.clickListener.sku.getNum());
        giftSummary.setPromotionId(promotion.getId());
        ArrayList<CartSkuGiftSummary> summarys = new ArrayList<CartSkuGiftSummary>();
        summarys.add(giftSummary);
        // A sku outside a suit is sent as a sku summary list with null packs. Inside a suit the
        // same summary is wrapped in a pack summary with the suit's pack id, quantity and sType,
        // and the sku list is null instead. Both paths use createCallback(2) and the SkuView
        // container.
        if (this.clickListener.suit == null) {
            CartRequestSender.refreshGiftSelection(this.clickListener.skuView.dataHelper, this.clickListener.skuView.activity, summarys, null, this.clickListener.skuView.createCallback(2),
                    this.clickListener.skuView.getContainer());
        } else {
            CartPackGiftSummary packSummary = new CartPackGiftSummary(this.clickListener.suit.getPackId(), this.clickListener.suit.getNum(), summarys, this.clickListener.suit.getsType());
            ArrayList<CartPackGiftSummary> packSummarys = new ArrayList<CartPackGiftSummary>();
            packSummarys.add(packSummary);
            CartRequestSender.refreshGiftSelection(this.clickListener.skuView.dataHelper, this.clickListener.skuView.activity, null, packSummarys, this.clickListener.skuView.createCallback(2), this.clickListener.skuView.getContainer());
        }
    }
}
