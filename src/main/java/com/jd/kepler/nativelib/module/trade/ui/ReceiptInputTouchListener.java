/*
 * Empties the phone field on touch when it holds text that fails InputValidator.isValidPhone.
 * Empties the email field on touch whenever it holds text, and also marks email as no longer
 * optional.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.utils.InputValidator;

class ReceiptInputTouchListener implements View.OnTouchListener {

	final ReceiptInfoEditNewActivity activity;

	ReceiptInputTouchListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.receive_information_phone_edit) {
			if (!TextUtils.isEmpty(((EditText) v).getText().toString())
					&& !InputValidator.isValidPhone(((EditText) v).getText().toString())) {
				((EditText) v).setText("");
			}
		} else if (id == R.id.receive_information_email_edit) {
			if (!TextUtils.isEmpty(((EditText) v).getText().toString())) {
				((EditText) v).setText("");
				activity.emailOptional = false;
			}
		}
		// Returning false leaves the touch unconsumed, so the field's own touch handling, such as
		// focus and cursor placement, still runs.
		return false;
	}
}
