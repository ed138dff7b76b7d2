/*
 * Closes the address selection screen when the view it is attached to is clicked, without setting
 * a result.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class SelectAddressFinishClickListener implements View.OnClickListener {

	final SelectAddressActivity activity;

	SelectAddressFinishClickListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
