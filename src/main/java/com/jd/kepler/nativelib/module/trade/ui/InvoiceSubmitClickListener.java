/*
 * Submits the invoice form. It clears the company title and reads the form into the activity's
 * fields. Only when no phone, email or company error is flagged does it record that the invoice
 * screen has been shown and send the values to saveInvoice, with SubmitCallback closing the screen
 * on success.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.jd.kepler.nativelib.utils.AddressPreferences;

class InvoiceSubmitClickListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;

	InvoiceSubmitClickListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.companyTitle = "";
		if (activity.invoiceType == 2)
			activity.showValidationErrors();
		activity.readForm();
		if (!activity.phoneError && !activity.emailError && !activity.companyError) {
			SharedPreferences prefs = AddressPreferences.getPrefs();
			// The flag defaults to false, so it is written on the first clean submit and later
			// submits skip the write.
			boolean personal_first_show = prefs.getBoolean("invoice_personal_first_show", false);
			if (!personal_first_show) {// 个人第一次见时后
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("invoice_personal_first_show", true);
				edit.commit();
			}
			activity.invoiceController.saveInvoice(activity.invoiceTypeCode, activity.companyTypeCode,
					activity.companyNameValue, activity.phoneValue, activity.emailValue, activity.generalCheckedIdText
					, new SubmitCallback(this));
		}
	}

}
