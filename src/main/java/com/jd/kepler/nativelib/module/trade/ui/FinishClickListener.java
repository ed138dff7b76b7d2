/*
 * Closes the receipt information edit screen when the view it is set on is clicked, without
 * setting a result.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;

	FinishClickListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
