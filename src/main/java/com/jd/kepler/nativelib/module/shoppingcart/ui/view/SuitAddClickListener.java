/*
 * Opens GiftSelectDialog for a suit unless outer is busy, handing it the callback that receives
 * the choice.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SuitAddClickListener implements View.OnClickListener {
    final PackSkuView outer;
    final CartResponseSuit suit;
    final GiftSelectDialog.SelectCallback callback;

    SuitAddClickListener(PackSkuView outer, CartResponseSuit suit, GiftSelectDialog.SelectCallback callback) {
        this.outer = outer;
        this.suit = suit;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (outer.isBusy()) {
            return;
        }
        // showGift is 1 only when the suit's add money is above zero; zero or negative gives 0.
        int showGift = suit.getAddMoney() > 0d ? 1 : 0;
        GiftSelectDialog.show(outer.activity4, suit, showGift, callback);
    }
}
