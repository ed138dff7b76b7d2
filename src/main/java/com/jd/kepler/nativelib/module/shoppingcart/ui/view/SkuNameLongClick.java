/*
 * Forwards a long press on the product name to the holder's detail layout, then returns false so
 * the name view does not report the press as consumed.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class SkuNameLongClick implements View.OnLongClickListener {
	final SkuItemView owner;
	final ProductViewHolder holder;

	SkuNameLongClick(SkuItemView owner, ProductViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public boolean onLongClick(View view) {
		holder.detailLayout.performLongClick();
		return false;
	}
}
