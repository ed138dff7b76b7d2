/*
 * Check box handler that SkuItemView sets when it is not busy. It refreshes the cart through
 * ShoppingController with a type 1 callback, calling refreshSkuOrPack when the box is now checked
 * and refreshSkuOrPackAlt when it is unchecked.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;

class SkuCheckToggle implements View.OnClickListener {
	final SkuItemView owner;

	SkuCheckToggle(SkuItemView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		// The guard is isRapidAction with 900 rather than isRapidTap. CompoundButton toggles
		// before onClick runs, so isChecked already holds the new state.
		if (!owner.isRapidAction(900)) {
			CheckBox checkBox = (CheckBox) view;
			if (checkBox.isChecked()) {
				ShoppingController.refreshSkuOrPack(
						owner.getDataHelper(),
						owner.activity3, owner.sku, null,
						owner.createCallback(1), owner.getContainer());
			} else {
				ShoppingController.refreshSkuOrPackAlt(
						owner.getDataHelper(),
						owner.activity3, owner.sku, null,
						owner.createCallback(1), owner.getContainer());
			}
		}
	}
}
