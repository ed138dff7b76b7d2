/*
 * Confirm handler for the merge-failure dialog: it opens the cart page with the callback's
 * activity and reloadCart flag even though merging failed, then dismisses the dialog.
 */
package com.jd.kepler.nativelib.module.shoppingcart;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class CartMergeConfirmListener implements android.view.View.OnClickListener {
	final CartMergeCallback owner;
	final JDDialog dialog;

	CartMergeConfirmListener(CartMergeCallback owner, JDDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 前往购物车
		ShoppingController.openCartPage(owner.activity, owner.reloadCart, true);
		dialog.dismiss();
	}
}
