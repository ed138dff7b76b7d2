/*
 * Back-button listener: each click calls goBack on the given AddressChooseActivity, which steps up
 * a level or finishes.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

//返回 listener
class AddressChooseClickListener implements View.OnClickListener {

	final AddressChooseActivity activity;

	AddressChooseClickListener(AddressChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
