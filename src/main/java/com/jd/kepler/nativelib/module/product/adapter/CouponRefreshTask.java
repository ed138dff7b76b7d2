/*
 * Calls notifyDataSetChanged on the callback's adapter once the network callback posts it to the
 * UI thread.
 */
package com.jd.kepler.nativelib.module.product.adapter;

class CouponRefreshTask implements Runnable {
    final CouponFetchCallback owner;

    CouponRefreshTask(CouponFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
