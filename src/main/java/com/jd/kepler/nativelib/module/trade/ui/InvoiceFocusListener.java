/*
 * Moves the cursor to the end of the phone or email field when either gains focus, so typing
 * continues after any prefilled text; other views and loss of focus are ignored.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;

class InvoiceFocusListener implements View.OnFocusChangeListener {

	final ReceiptInfoEditNewActivity activity;

	InvoiceFocusListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {// 获得焦点时将光标移到内容末尾
		if (hasFocus) {
			int id = v.getId();
			if (id == R.id.receive_information_phone_edit) {
				activity.moveCursorToEnd(activity.phoneEdit);
			} else if (id == R.id.receive_information_email_edit) {
				activity.moveCursorToEnd(activity.emailEdit);
			}
		}
	}

}
