/*
 * Passes a check-box tap on one SKU of a suit to outer.updateSelection, together with the suit and
 * SKU it was bound to.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SkuCheckClickListener implements View.OnClickListener {
    final PackSkuView outer;
    final CartResponseSuit suit;
    final CartResponseSku sku;

    SkuCheckClickListener(PackSkuView outer, CartResponseSuit suit, CartResponseSku sku) {
        this.outer = outer;
        this.suit = suit;
        this.sku = sku;
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat tap is ignored.
        if (this.outer.isRapidTap()) {
            return;
        }
        // The listener must be attached to a CheckBox. By now the box has already toggled, so
        // updateSelection sees the new checked state.
        CheckBox c = (CheckBox) view;
        this.outer.updateSelection(c, this.suit, this.sku);
    }
}
