/*
 * Forwards a tap to the shop group holder's check box through performClick, so the check box
 * toggles and its own listener does the work.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class FirstButtonClick implements View.OnClickListener {
	final ShopGroupView owner;
	final ShopGroupView.ShopGroupHolder holder;

	FirstButtonClick(ShopGroupView owner, ShopGroupView.ShopGroupHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	public void onClick(View view) {
		this.holder.checkBox.performClick();
	}
}
