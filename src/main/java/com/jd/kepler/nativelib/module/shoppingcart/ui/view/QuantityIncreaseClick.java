/*
 * Add button for a SKU row, mirroring QuantityDecreaseClick with 100 in place of 101. Past the
 * rapid-tap guard, a busy owner gets applyQuantity and any other owner gets submitQuantity, each
 * with the count view, both buttons, maxCount, null, the owner's sku and 1.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class QuantityIncreaseClick implements View.OnClickListener {
	final SkuItemView owner;
	final TextView countView;
	final ImageButton increaseButton;
	final ImageButton decreaseButton;
	final int maxCount;

	QuantityIncreaseClick(SkuItemView owner, TextView countView,
			ImageButton increaseButton, ImageButton decreaseButton, int maxCount) {
		this.owner = owner;
		this.countView = countView;
		this.increaseButton = increaseButton;
		this.decreaseButton = decreaseButton;
		this.maxCount = maxCount;
	}

	public void onClick(View view) {
		if (!owner.isRapidTap()) {
			if (owner.isBusy()) {
				owner.applyQuantity(countView, increaseButton,
						decreaseButton, maxCount, null, owner.sku, 1, 100);
			} else {
				owner.submitQuantity(countView, increaseButton,
						decreaseButton, maxCount, null, owner.sku, 1, 100);
			}
		}
	}
}
