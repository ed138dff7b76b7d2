/*
 * Closes the dialog it was built with when its view is clicked, leaving the activity's state
 * unchanged.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.view.View;

class InvoiceNoticeDismissClickListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;
	final Dialog dialog;

	InvoiceNoticeDismissClickListener(ReceiptInfoEditNewActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
