/*
 * Makes the fill-order screen's address display layout visible when run, whatever its earlier
 * visibility.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ShowViewRunnable implements Runnable {

	final NewFillOrderActivity activity;

	ShowViewRunnable(NewFillOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.addressShowLayout.setVisibility(View.VISIBLE);
	}

}
