/*
 * Runs after new coupon info is stored. It nulls both coupon adapter references before reloading
 * the lists and tab counts, and swallows any exception so the screen stays as it was.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class CouponResetTask implements Runnable {
    final CouponInfoCallback parent;

    CouponResetTask(CouponInfoCallback c) {
        this.parent = c;
    }

    @Override
    public void run() {
        try {
            this.parent.activity.couponAdapter = null;
            this.parent.activity.cannotUseCouponAdapter = null;
            this.parent.activity.loadCouponLists();
            this.parent.activity.updateTabCounts();
        } catch (Exception e) {
        }
    }
}
