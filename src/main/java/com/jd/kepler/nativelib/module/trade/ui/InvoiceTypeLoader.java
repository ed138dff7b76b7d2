/*
 * Lays out the invoice type radio buttons from invoiceTypeMap: type 1 goes on the first button, 3
 * on the second and 2 on the third. It also sets the current invoice type from the server's
 * selection. The divider between the book and general sections is shown only when both groups are
 * enabled. Any exception ends the run silently.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;

import java.util.Map;

class InvoiceTypeLoader implements Runnable {

	final ReceiptInfoEditNewActivity activity;

	InvoiceTypeLoader(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// UI init
			if (activity.invoiceTypeMap != null && activity.invoiceTypeMap.size() > 0) {
				// With a null or empty map, no button is laid out and invoiceType keeps its
				// earlier value.
				for (Map.Entry<String, String> p : activity.invoiceTypeMap.entrySet()) {
					// Keys other than 1, 2 and 3 match no case and get no button.
					switch (AddressConverter.parseIntOrDefault(p.getKey())) {
					case 1:
						activity.layoutRadioButton(activity.invoiceTypeButton1, p);
						break;
					case 3:
						activity.layoutRadioButton(activity.invoiceTypeButton2, p);
						break;
					case 2:
						activity.layoutRadioButton(activity.invoiceTypeButton3, p);
						break;
					}
				}
				// "-1" means none selected and falls back to paper, type 1; a missing or other
				// non-numeric value falls back to type 1 as well.
				try {
					activity.invoiceType = "-1".equals(activity.invoiceInfo.getSelectInvoiceType()) ? 1
							: Integer.valueOf(activity.invoiceInfo.getSelectInvoiceType()).intValue();
				} catch (NumberFormatException nfe) {
					activity.invoiceType = 1;
				}
			}

			if (activity.bookLayoutLine != null) {
				if (activity.bookGroupEnabled && activity.generalGroupEnabled)
					activity.bookLayoutLine
							.setVisibility(View.VISIBLE);
				else
					activity.bookLayoutLine.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}
	}

}
