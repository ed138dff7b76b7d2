/*
 * Reduce button for a SKU row. Past the rapid-tap guard, it calls applyQuantity when the owner is
 * busy and submitQuantity otherwise. Each call gets the count view, both buttons, maxCount, null,
 * the owner's sku, 1 and 101. QuantityIncreaseClick differs only in passing 100.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class QuantityDecreaseClick implements View.OnClickListener {
	final SkuItemView owner;
	final TextView countView;
	final ImageButton increaseButton;
	final ImageButton decreaseButton;
	final int maxCount;

	QuantityDecreaseClick(SkuItemView owner, TextView countView,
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
						decreaseButton, maxCount, null, owner.sku, 1, 101);
			} else {
				owner.submitQuantity(countView, increaseButton,
						decreaseButton, maxCount, null, owner.sku, 1, 101);
			}
		}
	}
}
