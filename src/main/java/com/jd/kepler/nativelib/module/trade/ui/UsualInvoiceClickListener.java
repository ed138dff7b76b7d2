/*
 * Opens the usual title dropdown by passing the clicked view to showTitleDropdown, but only once
 * titlePopupEnabled is set, which InvoiceInfoCallback does when the server returns usual titles.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class UsualInvoiceClickListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;

	UsualInvoiceClickListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.titlePopupEnabled)
			activity.showTitleDropdown(v);
	}

}
