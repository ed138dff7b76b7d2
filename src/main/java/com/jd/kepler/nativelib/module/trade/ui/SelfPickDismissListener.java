/*
 * Lowers the activity's isPopupShowing flag when the self-pick date popup closes, so
 * SelfPickClickListener can open the popup again.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.PopupWindow;

class SelfPickDismissListener implements PopupWindow.OnDismissListener {
    final SelfPickClickListener owner;
    SelfPickDismissListener(SelfPickClickListener selfPickClickListener){
        owner = selfPickClickListener;
    }
    @Override
    public void onDismiss() {
        owner.activity.isPopupShowing = false;
    }
}
