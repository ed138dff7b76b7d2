/*
 * Switches between the usable and unusable coupon tabs and saves the scroll state of the tab being
 * left into activity fields. A click on the tab already shown does nothing.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;

class CouponTabClickListener implements View.OnClickListener {
    final EditYouHuiLipinActivity activity;

    CouponTabClickListener(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        View itemView;
        int viewId = v.getId();
        // Leaving the unusable tab saves only the first visible position, into savedSelection.
        if (viewId == R.id.select_coupon_canuse) {
            if (!this.activity.canUseTabSelected) {
                this.activity.savedSelection = this.activity.couponListView.getFirstVisiblePosition();
                this.activity.selectCanUseTab();
            }
        } else if (viewId == R.id.select_coupon_no_canuse && this.activity.canUseTabSelected) {
            this.activity.savedFirstPosition = this.activity.couponListView.getFirstVisiblePosition();
            itemView = this.activity.couponListView.getChildAt(0);
            if (itemView != null) {
                i = itemView.getTop();
            }
            this.activity.savedTop = i;
            this.activity.selectNoUseTab();
        }
    }
}
