/*
 * Click listener for a shop group view whose handler only consults the owner's rapid-tap guard.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

class LoginCheckClick implements View.OnClickListener {
	final ShopGroupView owner;

	LoginCheckClick(ShopGroupView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (!owner.isRapidTap()) {
		}
	}
}
