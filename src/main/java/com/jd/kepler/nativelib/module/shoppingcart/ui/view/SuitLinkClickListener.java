/*
 * Opens the suit's mKeplerLink via the web-view service on click, the same as
 * OpenLinkClickListener, with no busy or repeat-tap check first.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SuitLinkClickListener implements View.OnClickListener {
    final PackSkuView adapter;
    final CartResponseSuit suit;

    SuitLinkClickListener(PackSkuView adapter, CartResponseSuit suit) {
        this.adapter = adapter;
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // The suit must be non-null, since its link field is read on every click.
        KeplerApiManager.getWebViewService().openWebViewPageByType4(suit.mKeplerLink);
    }
}
