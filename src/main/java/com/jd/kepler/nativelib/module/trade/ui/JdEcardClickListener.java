/*
 * Handles taps on the JD e-card row and logs a tracking event. When jdCardChecked is set, it opens
 * the editor with openEditYouHui(1); otherwise it shows a loading toast and makes the row
 * unclickable for 2000 ms, after which JdEcardReenableTask restores it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.utils.ToastUtils;

class JdEcardClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    JdEcardClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_JDEcard", null);
        if (!activity.jdCardChecked) {
            activity.jdCardLayout.setClickable(false);
            ToastUtils.showLongToastAppContext(activity, activity.getString(R.string.fill_order_coupons_gift_loading));
            activity.postDelayedSafely(new JdEcardReenableTask(this), 2000);
        } else {
            activity.openEditYouHui(1);
        }
    }
}
