/*
 * Receives the result of GiftSelectDialog for one suit and re-enables that row's gift button in
 * both cases. On dismiss it also restores the button's text color from
 * R.color.shopping_cart_change_product. On confirm it keeps the color and passes the chosen SKUs
 * and gifts to outer.addSuitToCart.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;

import java.util.ArrayList;

class SuitRequestCallbackImpl implements GiftSelectDialog.SelectCallback {
    final PackSkuView outer;
    final PackSkuView.PackViewHolder holder;
    final CartResponseSuit suit;

    SuitRequestCallbackImpl(PackSkuView outer, PackSkuView.PackViewHolder vh, CartResponseSuit suit) {
        this.outer = outer;
        this.holder = vh;
        this.suit = suit;
    }

    @Override
    public void onDismissed() {
        holder.giftButton.setTextColor(this.outer.activity4.getResources().getColor(R.color.shopping_cart_change_product));
        holder.giftButton.setEnabled(true);
    }

    @Override
    public void onConfirm(ArrayList<? super CartSkuSummary> skuSelectList, ArrayList<CartResponseGift> giftSelectList) {
        holder.giftButton.setEnabled(true);
        this.outer.addSuitToCart(suit, skuSelectList, giftSelectList);
    }
}
