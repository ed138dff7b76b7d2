/*
 * Requests focus for one stored view when run, so the request can be queued as a Runnable instead
 * of made immediately.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class RequestFocusRunnable implements Runnable {

	final ReceiptInfoEditNewActivity activity;
	final View view;

	RequestFocusRunnable(ReceiptInfoEditNewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		view.requestFocus();
	}

}
