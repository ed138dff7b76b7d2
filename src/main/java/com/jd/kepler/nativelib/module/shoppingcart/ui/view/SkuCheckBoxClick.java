/*
 * Check box handler that SkuItemView sets while it is busy. Past the rapid-tap guard, it passes
 * the tapped CheckBox and the row's sku to updateSelection.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.CheckBox;

class SkuCheckBoxClick implements View.OnClickListener {
	final SkuItemView owner;

	SkuCheckBoxClick(SkuItemView owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (!owner.isRapidTap()) {
			CheckBox checkBox = (CheckBox) view;
			owner.updateSelection(checkBox, null,
					owner.sku);
		}
	}
}
