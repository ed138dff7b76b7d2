package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequests2;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;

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
            return;
        }
        // This listener must sit on a CheckBox; other views fail this cast.
        CheckBox cb = (CheckBox) v;
        // A CheckBox toggles before onClick runs, so isChecked is the new state: checked sends a
        // check request, unchecked an uncheck.
        if (cb.isChecked()) {
            // The request covers the whole suit, so no single sku is given.
            ShoppingController.refreshSkuOrPack(adapter.getDataHelper(), (KeplerPageHost) adapter.activity4, (CartSkuSummary) null, (CartPackSummary) suit, (CartRequests2.CartLoadCallback) adapter.createCallback(1), adapter.getContainer());
        } else {
            ShoppingController.refreshSkuOrPackAlt(adapter.getDataHelper(), (KeplerPageHost) adapter.activity4, (CartSkuSummary) null, (CartPackSummary) suit, (CartRequests2.CartLoadCallback) adapter.createCallback(1), adapter.getContainer());
        }
    }
}
