/*
 * Hides the keyboard after a downward swipe of at least 40 pixels, measured in view coordinates
 * from press to release, while invoice type 1 is selected.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.MotionEvent;
import android.view.View;

class SwipeDownTouchListener implements View.OnTouchListener {

	final ReceiptInfoEditNewActivity activity;
	float touchStartY;

	SwipeDownTouchListener(ReceiptInfoEditNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float touchEndY = event.getY();
			if (touchEndY > touchStartY) {
				// Example: a press at y 100 and a release at 145 gives 45, which hides it; a
				// release at 130 gives 30, which does not.
				if (touchEndY - touchStartY >= 40 && activity.invoiceType == 1)
					activity.hideKeyboard();
			}
			break;
		}
		return false;
	}

}
