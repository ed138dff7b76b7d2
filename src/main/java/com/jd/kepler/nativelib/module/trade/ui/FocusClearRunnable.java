/*
 * Clears focus from the address field when run with hasFocus false; with true it does nothing, so
 * the stored flag alone decides.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class FocusClearRunnable implements Runnable {

	final EditOrderAddressActivityNew activity;
	final boolean hasFocus;

	FocusClearRunnable(EditOrderAddressActivityNew activity, boolean hasFocus) {
		this.activity = activity;
		this.hasFocus = hasFocus;
	}

	@Override
	public void run() {
		if (!hasFocus)
			activity.addressEdit.clearFocus();
	}

}
