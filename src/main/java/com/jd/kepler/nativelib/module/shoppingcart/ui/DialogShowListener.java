/*
 * Records each dialog, when shown, as the fragment's currentDialog; the cast requires every dialog
 * using this listener to be a Dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

	final JDShoppingCartFragment fragment;

	DialogShowListener(JDShoppingCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		fragment.currentDialog = (Dialog) dialog;
	}
}
