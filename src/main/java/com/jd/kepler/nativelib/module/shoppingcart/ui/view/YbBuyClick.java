/*
 * Handles a tap on a yanbao entry of a sku. Past the owner's rapid-tap guard, it opens the yanbao
 * dialog with the owner's activity, the sku, this yb, the value 2 and the stored callback, which
 * receives the dialog's result.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResonseNewYB;

class YbBuyClick implements View.OnClickListener {
	final SkuView owner;
	final CartResponseSku sku;
	final CartResonseNewYB yb;
	final YanbaoDialog.YanbaoSelectCallback callback;

	YbBuyClick(SkuView owner,CartResponseSku sku, CartResonseNewYB yb,
			YanbaoDialog.YanbaoSelectCallback callback) {
		this.owner = owner;
		this.sku = sku;
		this.yb = yb;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (!owner.isRapidTap()) {
			YanbaoDialog.showYanbaoDialog(owner.activity, sku,
					yb, 2, callback);
		}
	}
}
