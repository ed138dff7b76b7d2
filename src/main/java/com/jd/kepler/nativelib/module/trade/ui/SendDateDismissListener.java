/*
 * Lowers isPopupShowing once the send-date popup closes, reaching the activity through the owning
 * SendDateClickListener.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.PopupWindow;

class SendDateDismissListener implements PopupWindow.OnDismissListener {
    final SendDateClickListener owner;
    SendDateDismissListener(SendDateClickListener sendDateClickListener){
        owner = sendDateClickListener;
    }
    @Override
    public void onDismiss() {
        owner.activity.isPopupShowing = false;
    }
}
