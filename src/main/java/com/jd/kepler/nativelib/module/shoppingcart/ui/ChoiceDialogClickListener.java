/*
 * Opens a single-choice dialog over the fragment's filterAdapter; item 0 is passed as the checked
 * item on every open, and taps go to ChoiceItemClickListener.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.app.AlertDialog;
import android.view.View;

class ChoiceDialogClickListener implements View.OnClickListener {

	final JDShoppingCartFragment fragment;

	ChoiceDialogClickListener(JDShoppingCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.activity);
		builder.setSingleChoiceItems(
				fragment.filterAdapter,
				0,
				new ChoiceItemClickListener(this));
		builder.create().show();
	}
}
