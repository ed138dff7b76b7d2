/*
 * Applies a quantity change for one SKU of a suit when tapped, using the quantity captured when
 * the listener was built. Rapid repeat taps are dropped. Otherwise the change goes to
 * outer.applyQuantity when outer is busy and to outer.submitQuantity when not, both with type 3
 * and code 100.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SkuCountClickListener implements View.OnClickListener {
    final PackSkuView outer;
    final TextView countView;
    final View minusView;
    final View plusView;
    final int quantity;
    final CartResponseSuit suit;
    final CartResponseSku sku;

    SkuCountClickListener(PackSkuView outer, TextView countView, View minusView, View plusView, int quantity, CartResponseSuit suit, CartResponseSku sku) {
        this.outer = outer;
        this.countView = countView;
        this.minusView = minusView;
        this.plusView = plusView;
        this.quantity = quantity;
        this.suit = suit;
        this.sku = sku;
    }

    @Override
    public void onClick(View view) {
        if (outer.isRapidTap()) {
            return;
        }
        if (outer.isBusy()) {
            // The SKU listeners pass 3 in this argument, while the suit listeners pass 2.
            outer.applyQuantity(this.countView, this.minusView, this.plusView, this.quantity, this.suit, this.sku, 3, 100);
        } else {
            outer.submitQuantity(this.countView, this.minusView, this.plusView, this.quantity, this.suit, this.sku, 3, 100);
        }
    }
}
