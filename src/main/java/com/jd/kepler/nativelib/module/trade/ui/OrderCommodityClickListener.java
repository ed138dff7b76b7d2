/*
 * Closes the commodity list screen through its finishWithResult method when the view it is
 * attached to is clicked.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class OrderCommodityClickListener implements View.OnClickListener {

	final OrderCommodityActivity activity;

	OrderCommodityClickListener(OrderCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}

}
