/*
 * Handles a quantity typed into the edit-count dialog for a suit. It caps the value at position
 * and raises lower values to at least 1. It then shows the value in countView, sets the minus and
 * plus buttons through outer.setButtonsEnabled and sends the adjusted count onward. When outer is
 * busy the count goes to outer.updateCartSummary. Otherwise a one-pack CartPackSummary list goes
 * through ShoppingController.refreshSelectionWithFlag.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;

import java.util.ArrayList;

class QuantityInputListener implements EditProductCountDialog.EditProductCountListener {
    final PackSkuView outer;
    final int position;
    final TextView countView;
    final ImageButton minusButton;
    final ImageButton plusButton;
    final CartResponseSuit suit;

    QuantityInputListener(PackSkuView outer, int position, TextView countView, ImageButton minusButton, ImageButton plusButton, CartResponseSuit suit) {
        this.outer = outer;
        this.position = position;
        this.countView = countView;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.suit = suit;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onCountConfirmed(int result) {
        // Example with position 5: input 7 shows 5 with flags (false, true), input 0 shows 1 with
        // (true, false), and input 3 shows 3 with (true, true). When position is 1 or less, input
        // at or above it gives (false, false).
        if (result >= position) {
            result = position;
            countView.setText(String.valueOf(result));
            if (position <= 1) {
                outer.setButtonsEnabled(minusButton, plusButton, false, false);
            } else {
                outer.setButtonsEnabled(minusButton, plusButton, false, true);
            }
        } else {
            if (result <= 1) {
                result = 1;
                countView.setText(String.valueOf(result));
                outer.setButtonsEnabled(minusButton, plusButton, true, false);
            } else {
                countView.setText(String.valueOf(result));
                outer.setButtonsEnabled(minusButton, plusButton, true, true);
            }
        }

        if (outer.isBusy()) {
            outer.updateCartSummary(suit, null, 2, result);
        } else {
            ArrayList<CartPackSummary> packs = new ArrayList<>();
            packs.add(new CartPackSummary(suit.getSuitId(), result, suit.getsType()));
            ShoppingController.refreshSelectionWithFlag(outer.getDataHelper(), outer.activity4, null, packs,
                    outer.createCallback(2), true, outer.getContainer());
        }
    }
}
