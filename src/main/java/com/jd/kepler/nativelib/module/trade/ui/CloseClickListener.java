/*
 * Click listener that closes EditYouHuiLipinActivity by calling finish, without setting any result
 * here.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final EditYouHuiLipinActivity activity;

    CloseClickListener(EditYouHuiLipinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
