/*
 * Handles taps on a suit's checkbox: unless the adapter reports a rapid repeat tap, it hands the
 * checkbox and suit to the adapter's updateSelection.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

class SuitCheckBoxListener implements View.OnClickListener {
    final PackSkuView adapter;
    final CartResponseSuit suit;

    SuitCheckBoxListener(PackSkuView adapter, CartResponseSuit suit) {
        this.adapter = adapter;
        this.suit = suit;
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat tap is dropped, though the CheckBox has already toggled itself.
        if (adapter.isRapidTap()) {
            return;
        }

        // The cast assumes this listener is set only on a CheckBox; on any other view it throws
        // ClassCastException.
        CheckBox cb = (CheckBox) v;
        // The checkbox has already toggled by now, so its checked state is the one the user just
        // chose.
        adapter.updateSelection(cb, suit, null);
    }
}
