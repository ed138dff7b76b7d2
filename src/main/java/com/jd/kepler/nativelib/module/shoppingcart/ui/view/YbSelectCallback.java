/*
 * Relays a confirmed yanbao choice from the dialog to the owning SkuView. onConfirm passes the
 * details, selected items, sku id, suit id and platform number unchanged to showYanbaoList;
 * closing the dialog triggers nothing.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResonseYBSelected;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;

import java.util.ArrayList;

class YbSelectCallback implements YanbaoDialog.YanbaoSelectCallback {
	final SkuView owner;

	YbSelectCallback(SkuView owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm(ArrayList<CartResponseNewYBDetail> details,
			ArrayList<CartResonseYBSelected> selectedYbs, String skuId,
			String suitId, int platformNumber) {
		owner.showYanbaoList(details, selectedYbs, skuId, suitId,
				platformNumber);
	}

	@Override
	public void onClose() {
	}
}
