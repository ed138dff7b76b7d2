/*
 * Clears the activity's isPopupShowing flag when the install-date popup closes, reaching the
 * activity through the click listener that created it.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.PopupWindow;

class InstallDateDismissListener implements PopupWindow.OnDismissListener {
    final InstallDateClickListener owner;
    InstallDateDismissListener(InstallDateClickListener installDateClickListener){
        owner = installDateClickListener;
    }
    @Override
    public void onDismiss() {
        owner.activity.isPopupShowing = false;
    }
}
