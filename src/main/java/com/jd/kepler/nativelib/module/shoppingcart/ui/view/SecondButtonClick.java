/*
 * Forwards a tap to the shop group holder's arrow view through performClick, so the arrow's own
 * click listener handles it.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class SecondButtonClick implements View.OnClickListener {
	final ShopGroupView owner;
	final ShopGroupView.ShopGroupHolder holder;

	SecondButtonClick(ShopGroupView owner, ShopGroupView.ShopGroupHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public void onClick(View view) {
		this.holder.arrowView.performClick();
	}
}
