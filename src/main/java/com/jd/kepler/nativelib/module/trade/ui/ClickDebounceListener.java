/*
 * Disables the clicked view and re-enables it one second later through a ViewEnableTask, which
 * blocks repeat taps. It opens the use-rule dialog unless virtualType is 1.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ClickDebounceListener implements View.OnClickListener {
    final EditYouHuiLipinActivity activity;

    ClickDebounceListener(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        this.activity.postDelayedSafely(new ViewEnableTask(this, v), 1000);
        if (this.activity.virtualType != 1) {
            this.activity.showUseRuleDialog();
        }
    }
}
