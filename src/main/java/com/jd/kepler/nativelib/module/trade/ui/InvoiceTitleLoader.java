/*
 * Fills the invoice title radio buttons and the electronic invoice contact fields. For the current
 * type, 1 or 3, it takes the allowed title codes and the saved selection and maps codes 4 and 5 to
 * personal and company labels. It wires up to two buttons with listeners, text and restored check
 * state. It then copies any stored phone and email into their fields. An exception stops the rest
 * and is logged.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InvoiceTitleLoader implements Runnable {

	final ReceiptInfoEditNewActivity activity;

	InvoiceTitleLoader(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// UI init

			List<Integer> titleList = null;
			// For any type other than 1 or 3, titleList stays null, the loop throws, and the catch
			// ends the run before the contact fields are filled.
			int title = 4;
			if (activity.invoiceType == 1) {
				titleList = activity.normalInvoiceItem.getInvoiceTitle();
				title = Integer.valueOf(activity.currentInvoice.getNormal().getSelectedTitle());
			} else if (activity.invoiceType == 3) {
				titleList = activity.electronicInvoiceItem.getInvoiceTitle();
				title = Integer.valueOf(activity.currentInvoice.getElectronic().getSelectedTitle());
			}
			Map<String, String> invoiceTitleMap = new HashMap<String, String>();
			for (Integer invoiceTitleEnum : titleList) {
				if (invoiceTitleEnum == 4)
					invoiceTitleMap.put("4", "个人");
				if (invoiceTitleEnum == 5)
					invoiceTitleMap.put("5", "公司");
			}
			if (invoiceTitleMap != null && invoiceTitleMap.size() > 0) {
				int i = 0;
				// HashMap iteration order is not defined, so which label lands on electroButton1
				// is not fixed; the map holds at most two entries, one per button.
				for (Map.Entry<String, String> p : invoiceTitleMap.entrySet()) {
					if (i == 0) {
						activity.electroButton1.setOnCheckedChangeListener(activity.new CompanyCheckedListener(p));
						activity.electroButton1.setText(p.getValue());
						activity.electroButton1.setVisibility(View.VISIBLE);
						activity.electroButton1.setEnabled(true);
						activity.electroButton1.setClickable(true);
						activity.restoreRadioButton(activity.electroButton1,
								p, title);
					} else if (i == 1) {
						activity.electroButton2.setOnCheckedChangeListener(activity.new CompanyCheckedListener(p));
						activity.electroButton2.setText(p.getValue());
						activity.electroButton2.setVisibility(View.VISIBLE);
						activity.electroButton2.setEnabled(true);
						activity.electroButton2.setClickable(true);
						activity.restoreRadioButton(activity.electroButton2,
								p, title);
					}
					i++;
				}
			}

			// The contact fields read from electronicInvoiceItem whatever the type, so a null item
			// or ext object throws into the catch.
			if (activity.phoneEdit != null && !TextUtils.isEmpty(activity.electronicInvoiceItem.getInvoiceExtVO().getInvoiceConsigneePhone())) {
				activity.phoneEdit.setText(activity.electronicInvoiceItem.getInvoiceExtVO().getInvoiceConsigneePhone());
			}
			// A prefilled email sets emailOptional, which ReceiptInputTouchListener clears when
			// the user touches a filled email field.
			if (activity.emailEdit != null && !TextUtils.isEmpty(activity.electronicInvoiceItem.getInvoiceExtVO().getInvoiceConsigneeEmail())) {
				activity.emailOptional = true;
				activity.emailEdit.setText(activity.electronicInvoiceItem.getInvoiceExtVO().getInvoiceConsigneeEmail());
				activity.moveCursorToEnd(activity.emailEdit);
			}

		} catch (Exception e) {
			Log.e("InvoiceTitleLoader", "Failed to load invoice titles", e);
		}
	}

}
