/*
 * Makes a promotion row's name label act as its radio: a tap on the label performs a click on the
 * radio, which checks it and fires PromotionCheckedChange.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.widget.RadioButton;

class PromotionRadioClick implements View.OnClickListener {
	final PromotionDialog dialog;
	final RadioButton button;

	PromotionRadioClick(PromotionDialog dialog, RadioButton button) {
		this.dialog = dialog;
		this.button = button;
	}

	public void onClick(View view) {
		this.button.performClick();
	}
}
