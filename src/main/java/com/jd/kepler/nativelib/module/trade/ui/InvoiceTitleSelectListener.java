/*
 * Fills the company name from the usual title picked in the dropdown, then closes the dropdown.
 * The clicked view carries its position as a tag, and the handler walks bookTitleMap to the entry
 * at that position. It copies that entry's name, moves the cursor to the end and hides the
 * keyboard.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jd.kepler.nativelib.R;

import java.util.Map;

class InvoiceTitleSelectListener implements View.OnClickListener {

	final ReceiptInfoEditNewActivity activity;

	InvoiceTitleSelectListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag(R.id.receipt_title_list_item);
		int count = 0;
		// Positions follow the map's iteration order; an index past the end matches no entry, and
		// only the dropdown is closed.
		for (Map.Entry<String, String> p : activity.bookTitleMap.entrySet()) {
			if (count == index) {
				if (p != null && p.getValue() != null) {
					activity.companyNameEdit.setText(p.getValue());
					Editable etext = activity.companyNameEdit.getText();
					if (etext != null)
						activity.companyNameEdit.setSelection(etext.length()); // 将光标追踪到内容的最后
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.companyNameEdit.getWindowToken(), 0);
				}
			}
			count++;
		}
		activity.titlePopup.dismiss();
	}

}
