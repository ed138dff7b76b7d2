/*
 * Opens the suit's mKeplerLink through the web-view service from KeplerApiManager when the view is
 * clicked.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class OpenLinkClickListener implements View.OnClickListener {
    final PackSkuView adapter;
    final CartResponseSuit suit;

    OpenLinkClickListener(PackSkuView adapter, CartResponseSuit suit) {
        this.adapter = adapter;
        // Only the suit object is stored, and its link field is read at click time, so later
        // changes to that field are picked up.
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // The service is fetched on every click rather than held by this listener.
        KeplerApiManager.getWebViewService().openWebViewPageByType4(this.suit.mKeplerLink);
    }
}
