/*
 * Makes a tap on the product name behave like a tap on the product image by calling performClick
 * on the holder's image view.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class SkuNameClick implements View.OnClickListener {
	final SkuItemView owner;
	final ProductViewHolder holder;

	SkuNameClick(SkuItemView owner, ProductViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public void onClick(View view) {
		this.holder.productImage.performClick();
	}
}
