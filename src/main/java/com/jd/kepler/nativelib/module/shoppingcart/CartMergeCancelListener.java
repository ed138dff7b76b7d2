/*
 * Cancel handler for the merge-failure dialog: it only dismisses the dialog, so the cart page is
 * not opened.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class CartMergeCancelListener implements android.view.View.OnClickListener {
	final CartMergeCallback owner;
	final JDDialog dialog;
	
	CartMergeCancelListener(CartMergeCallback owner, JDDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
