/*
 * Runnable that redraws the coupon screen by refreshing the title, coupon lists and tab counts,
 * and then removes the loading layout.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class CouponRefreshTask implements Runnable {

    final EditYouHuiLipinActivity activity;

    CouponRefreshTask(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateTitle();
        this.activity.loadCouponLists();
        this.activity.updateTabCounts();
        this.activity.loadingLayout.setVisibility(View.GONE);
    }
}
