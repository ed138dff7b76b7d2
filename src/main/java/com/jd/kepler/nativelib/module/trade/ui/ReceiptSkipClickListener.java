/*
 * Only sets the activity's titleSwitchPending flag when clicked; the code that reads that flag
 * decides the effect.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ReceiptSkipClickListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;

	ReceiptSkipClickListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.titleSwitchPending = true;
	}

}
