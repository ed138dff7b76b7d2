/*
 * Sends a check-box change for one SKU inside a suit as a pack. The pack holds the suit id, the
 * suit's current count and type, and that SKU. Taps are dropped when outer.isRapidAction(900)
 * reports true.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SkuCheckAddClickListener implements View.OnClickListener {

    final PackSkuView outer;
    final CartResponseSuit suit;
    final CartResponseSku sku;

    SkuCheckAddClickListener(PackSkuView outer, CartResponseSuit suit, CartResponseSku sku) {
        this.outer = outer;
        this.suit = suit;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        if (!this.outer.isRapidAction(900)) {
            CheckBox c = (CheckBox) v;
            CartPackSummary pack = new CartPackSummary(this.suit.getSuitId(), this.suit.getNum(), this.suit.getsType());
            pack.addSku(this.sku);

            // CheckBox toggles itself before its click listener runs, so isChecked is the new
            // state. Checked goes through refreshSkuOrPack and unchecked through
            // refreshSkuOrPackAlt, both with callback code 1.
            if (c.isChecked()) {
                ShoppingController.refreshSkuOrPack(this.outer.getDataHelper(), this.outer.activity4,
                        null, pack,
                        this.outer.createCallback(1), this.outer.getContainer());
            } else {
                ShoppingController.refreshSkuOrPackAlt(this.outer.getDataHelper(), this.outer.activity4,
                        null, pack,
                        this.outer.createCallback(1), this.outer.getContainer());
            }
        }
    }
}
