/*
 * Receives the quantity confirmed in EditProductCountDialog for one sku of a suit. It clamps the
 * value, shows it, and sets the reduce and add views through setButtonsEnabled. The new quantity
 * is then either recorded locally while PackSkuView is busy, or sent as a one-suit, one-sku
 * selection update through ShoppingController.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;

import java.util.ArrayList;

class SuitCountChangeListener implements EditProductCountDialog.EditProductCountListener
{
    final PackSkuView packView;
    final int maxCount;
    final TextView countText;
    final View reduceView;
    final View addView;
    final CartResponseSuit suit;
    final CartResponseSku sku;
    
    SuitCountChangeListener(final PackSkuView packView, final int maxCount, final TextView countText, final View reduceView, final View addView, final CartResponseSuit suit, final CartResponseSku sku) {
        this.packView = packView;
        this.maxCount = maxCount;
        this.countText = countText;
        this.reduceView = reduceView;
        this.addView = addView;
        this.suit = suit;
        this.sku = sku;
    }
    
    @Override
    public void onEmpty() {
    }
    
    @Override
    public void onCountConfirmed(int n) {
        // Three cases are handled. At or above maxCount, the value is pinned to maxCount with
        // flags false, true, or false, false when maxCount is 1 or less. At 1 or below, it is
        // pinned to 1 with flags true, false. Otherwise the flags are true, true. For example,
        // with maxCount 5, an entry of 7 becomes 5.
        if (n >= this.maxCount) {
            n = this.maxCount;
            this.countText.setText(String.valueOf(n));
            if (this.maxCount <= 1) {
                this.packView.setButtonsEnabled(this.reduceView, this.addView, false, false);
            }
            else {
                this.packView.setButtonsEnabled(this.reduceView, this.addView, false, true);
            }
        }
        else if (n <= 1) {
            n = 1;
            this.countText.setText(String.valueOf(1));
            this.packView.setButtonsEnabled(this.reduceView, this.addView, true, false);
        }
        else {
            this.countText.setText(String.valueOf(n));
            this.packView.setButtonsEnabled(this.reduceView, this.addView, true, true);
        }
        if (this.packView.isBusy()) {
            this.packView.updateCartSummary(this.suit, this.sku, 3, n);
        }
        else {
            // The summary keeps the suit's own id, num and type, and carries only this sku with
            // its new quantity.
            final ArrayList<CartPackSummary> list = new ArrayList<CartPackSummary>();
            final CartPackSummary cartPackSummary = new CartPackSummary(this.suit.getSuitId(), this.suit.getNum(), this.suit.getsType());
            cartPackSummary.addSku(new CartSkuSummary(this.sku.getSkuId(), n));
            list.add(cartPackSummary);
            ShoppingController.refreshSelectionWithFlag(this.packView.getDataHelper(), this.packView.activity, null, list, this.packView.createCallback(2), true, this.packView.getContainer());
        }
    }
}
