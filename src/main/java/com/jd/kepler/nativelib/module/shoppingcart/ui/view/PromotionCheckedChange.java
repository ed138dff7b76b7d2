/*
 * Keeps a single promotion chosen in a PromotionDialog. When a radio becomes checked, it unchecks
 * the dialog's previous choice, records itself as selectedButton, reports its promotion to the
 * listener and closes the dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;

class PromotionCheckedChange implements
		CompoundButton.OnCheckedChangeListener {
	final PromotionDialog dialog;
	final RadioButton button;
	final CartPromotion promotion;

	PromotionCheckedChange(PromotionDialog dialog, RadioButton button,
			CartPromotion promotion) {
		this.dialog = dialog;
		this.button = button;
		this.promotion = promotion;
	}

	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		if (isChecked) {
			if (dialog.selectedButton != null) {
				// Unchecking the old radio fires that radio's listener with isChecked false, which
				// this method ignores, so the calls do not loop.
				dialog.selectedButton.setChecked(false);
			}

			dialog.selectedButton = this.button;

			if (dialog.listener != null) {
				dialog.listener.onSelect(this.promotion);
			}

			dialog.dismiss();
		}
	}
}
