/*
 * Hides the keyboard when the title view is clicked while invoice type 1, paper, is selected;
 * other types ignore the click.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class InvoiceTitleClickListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;

	InvoiceTitleClickListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.invoiceType == 1)
			activity.hideKeyboard();
	}

}
