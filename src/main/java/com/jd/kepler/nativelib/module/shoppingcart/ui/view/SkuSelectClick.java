/*
 * Opens the given sku through the owner's openSku with true, but only when the tap is not rapid
 * and the owner is not busy.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;

class SkuSelectClick implements View.OnClickListener {
	final SkuView owner;
	final CartResponseSku sku;

	SkuSelectClick(SkuView owner, CartResponseSku sku) {
		this.owner = owner;
		this.sku = sku;
	}

	public void onClick(View view) {
		if (!owner.isRapidTap() && !owner.isBusy()) {
			owner.openSku(sku, true);
		}
	}
}
