/*
 * Applies a quantity change for a whole suit when tapped, with type 2 and code 101. Rapid repeat
 * taps are dropped. When outer is busy the change goes to applyQuantity, otherwise to
 * submitQuantity, each with the quantity captured at construction.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SuitQuantityAltClickListener implements View.OnClickListener {
    final PackSkuView outer;
    final TextView countView;
    final ImageButton minusButton;
    final ImageButton plusButton;
    final int quantity;
    final CartResponseSuit suit;

    SuitQuantityAltClickListener(PackSkuView outer, TextView countView, ImageButton minusButton, ImageButton plusButton, int quantity, CartResponseSuit suit) {
        this.outer = outer;
        this.countView = countView;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.quantity = quantity;
        this.suit = suit;
    }

    @Override
    public void onClick(View view) {
        if (outer.isRapidTap()) {
            return;
        }
        if (outer.isBusy()) {
            // The SKU argument is null because this listener holds only a suit.
            outer.applyQuantity(this.countView, this.minusButton, this.plusButton, this.quantity, this.suit, null, 2, 101);
        } else {
            outer.submitQuantity(this.countView, this.minusButton, this.plusButton, this.quantity, this.suit, null, 2, 101);
        }
    }
}
