/*
 * Applies a count confirmed in the edit-count dialog for one SKU row. It clamps the value into
 * 1..maxCount, shows it and enables or disables the add and reduce buttons. It then passes the
 * count to updateCartSummary when the owner is busy, or otherwise sends a one-SKU refresh to
 * ShoppingController with a type 2 callback.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.widget.ImageButton;
import android.widget.TextView;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;

import java.util.ArrayList;

class QuantityChangeListener implements EditProductCountDialog.EditProductCountListener {
	final SkuItemView owner;
	final int maxCount;
	final TextView countView;
	final ImageButton increaseButton;
	final ImageButton decreaseButton;

	QuantityChangeListener(SkuItemView owner, int maxCount,
			TextView countView, ImageButton increaseButton,
			ImageButton decreaseButton) {
		this.owner = owner;
		this.maxCount = maxCount;
		this.countView = countView;
		this.increaseButton = increaseButton;
		this.decreaseButton = decreaseButton;
	}

	@Override
	public void onEmpty() {
	}

	@Override
	public void onCountConfirmed(int count) {
		// The maximum is tested first: with maxCount 5, an input of 8 shows 5 with add off and
		// reduce on. With maxCount 1 both buttons are off. An input of 0 with maxCount 5 shows 1
		// with add on and reduce off.
		if (count >= this.maxCount) {
			count = this.maxCount;

			this.countView.setText(String.valueOf(count));
			if (this.maxCount <= 1) {
				owner.setButtonsEnabled(this.increaseButton,
						this.decreaseButton, false, false);
			} else {
				owner.setButtonsEnabled(this.increaseButton,
						this.decreaseButton, false, true);
			}
		} else if (count <= 1) {
			count = 1;

			this.countView.setText(String.valueOf(count));
			owner.setButtonsEnabled(this.increaseButton,
					this.decreaseButton, true, false);
		} else {
			this.countView.setText(String.valueOf(count));
			owner.setButtonsEnabled(this.increaseButton,
					this.decreaseButton, true, true);
		}

		// In both branches the clamped count is sent, not the raw input.
		if (owner.isBusy()) {
			owner.updateCartSummary(null, owner.sku, 1, count);
		} else {
			ArrayList<CartSkuSummary> skuSummaries = new ArrayList<>();
			skuSummaries.add(new CartSkuSummary(owner.sku.getSkuId(), Integer.valueOf(count)));
			ShoppingController.refreshSelectionWithFlag(owner.getDataHelper(),owner.activity3, skuSummaries, null, owner.createCallback(2), true,owner.getContainer());
		}
	}
}
