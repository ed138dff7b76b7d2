/*
 * Forwards taps on a row's select area to its check box through performClick, which toggles the
 * box and runs its current listener.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class SkuNumClick implements View.OnClickListener {
	final SkuItemView owner;
	final ProductViewHolder holder;

	SkuNumClick(SkuItemView owner, ProductViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.selectCheckBox.performClick();
	}
}
