/*
 * Rebuilds the commodity list by detaching its adapter and attaching a fresh one, while holding
 * the lock on the activity's commodities collection so code locking that collection waits for the
 * swap.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class CommodityAdapterRefresher implements Runnable {

	final OrderCommodityActivity activity;

	CommodityAdapterRefresher(OrderCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.commodities) {
			activity.commodityList.setAdapter(null);
			OrderCommodityActivity.CommodityAdapter adapter = activity.new CommodityAdapter();
			activity.commodityList.setAdapter(adapter);
		}
	}

}
