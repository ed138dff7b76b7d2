/*
 * Handles a filter tap: which indexes filterOptions, so the spinner label, adapter selection and
 * loadByFilter share one position, and the dialog closes before loading.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.content.DialogInterface;

class ChoiceItemClickListener implements DialogInterface.OnClickListener {
	final ChoiceDialogClickListener owner;
	ChoiceItemClickListener(ChoiceDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.filterSpinner
				.setText(owner.fragment.filterOptions[which]);
		owner.fragment.filterAdapter.setSelectedIndex(which);
		dialog.dismiss();
		owner.fragment.loadByFilter(which);
	}
}
