/*
 * Carries one layout and a View visibility constant and applies that constant when run, so the
 * change can be handed to a queue as a Runnable instead of made at once.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.LinearLayout;

class LayoutVisibilityRunnable implements Runnable {

	final ReceiptInfoEditNewActivity activity;
	final LinearLayout layout;
	final int visibility;

	LayoutVisibilityRunnable(ReceiptInfoEditNewActivity activity,
			LinearLayout layout, int visibility) {
		this.activity = activity;
		this.layout = layout;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		layout.setVisibility(visibility);
	}

}
