/*
 * Switches the receipt screen's sections for an invoice type. Types 1 and 3 refresh and show the
 * electronic and content sections and enable submit, and type 3 also shows the receive-info
 * section. Type 2 hides every invoice section and disables submit. Any other value does nothing.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class InvoiceTypeSwitcher implements Runnable {

	final ReceiptInfoEditNewActivity activity;
	final int action;

	InvoiceTypeSwitcher(ReceiptInfoEditNewActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void run() {
		// Only type 3 shows receiveInfoLayout; otherwise its steps match type 1, apart from their
		// order.
		if (action == 1) {
			activity.updateElectroLayout();
			activity.postUpdateInvoiceView();
			activity.receiveInfoLayout.setVisibility(View.GONE);
			activity.electroLayout.setVisibility(View.VISIBLE);
			activity.invoiceContentLayout.setVisibility(View.VISIBLE);
			activity.setButtonEnabled(activity.submitButton, true);
		} else if (action == 3) {
			activity.updateElectroLayout();
			activity.electroLayout.setVisibility(View.VISIBLE);
			activity.receiveInfoLayout.setVisibility(View.VISIBLE);
			activity.postUpdateInvoiceView();
			activity.invoiceContentLayout.setVisibility(View.VISIBLE);
			activity.setButtonEnabled(activity.submitButton, true);
		} else if (action == 2) {
			activity.invoiceContentLayout.setVisibility(View.GONE);
			activity.receiveInfoLayout.setVisibility(View.GONE);
			activity.electroLayout.setVisibility(View.GONE);
			activity.invoiceTitleLayout.setVisibility(View.GONE);
			activity.bookInvoiceLayout.setVisibility(View.GONE);
			activity.generalInvoiceLayout.setVisibility(View.GONE);
			activity.setButtonEnabled(activity.submitButton, false);
		}
	}

}
