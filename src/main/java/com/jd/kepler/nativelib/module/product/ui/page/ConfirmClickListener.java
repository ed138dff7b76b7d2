/*
 * Sends taps on the page's button to goBack, which returns one level or ends selection.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	
	final AddressSelectPage page;

	ConfirmClickListener(AddressSelectPage p) {
		this.page = p;
	}

	@Override
	public void onClick(View v) {
		page.goBack();
	}
	
}
