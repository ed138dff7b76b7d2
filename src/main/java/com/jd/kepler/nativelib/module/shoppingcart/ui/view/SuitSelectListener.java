/*
 * Handles a click on a suit's checkbox by sending one of two refresh requests through
 * ShoppingController: refreshSkuOrPack when the box is now checked, refreshSkuOrPackAlt when it is
 * now unchecked. Both calls receive the adapter's data helper, activity, a null third argument,
 * the suit, a callback from createCallback(1) and the container.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SuitSelectListener implements View.OnClickListener {
    final PackSkuView adapter;
    final CartResponseSuit suit;

    SuitSelectListener(PackSkuView adapter, CartResponseSuit suit) {
        this.adapter = adapter;
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // ignore repeated clicks within 900 ms
        if (adapter.isRapidAction(900)) {
            // A dropped click still leaves the checkbox toggled, but no request is sent.
            return;
        }
        CheckBox cb = (CheckBox) v;
        // Because a CheckBox toggles before calling its listener, isChecked() reports the new
        // state, so true means the user just selected the suit.
        if (cb.isChecked()) {
            ShoppingController.refreshSkuOrPack(adapter.getDataHelper(), adapter.activity4, null, suit, adapter.createCallback(1), adapter.getContainer());
        } else {
            ShoppingController.refreshSkuOrPackAlt(adapter.getDataHelper(), adapter.activity4, null, suit, adapter.createCallback(1), adapter.getContainer());
        }
    }
}
