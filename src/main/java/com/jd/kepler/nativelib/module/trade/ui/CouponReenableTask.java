/*
 * Delayed task that makes the coupon row clickable again, skipping the call when couponLayout is
 * null.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class CouponReenableTask implements Runnable {
    final CouponClickListener owner;

    CouponReenableTask(CouponClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.couponLayout != null) {
            owner.activity.couponLayout.setClickable(true);
        }
    }
}
