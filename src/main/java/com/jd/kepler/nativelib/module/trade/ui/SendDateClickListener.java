/*
 * Opens the send-date wheel popup, built without a title string and anchored at the bottom of the
 * payment and delivery title. SendDateSelectListener handles the choice and
 * SendDateDismissListener clears the popup flag.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.Gravity;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

import java.util.List;

class SendDateClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;
    final List dates;
    SendDateClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity,List list){
        activity = selectPaymentAndDeliveryActivity;
        dates = list;
    }
    @Override
    public void onClick(View v) {
        WheelPopupWindow wheelPopup = new WheelPopupWindow(
                activity, dates, "bigsend",
                new SendDateSelectListener(this));
        wheelPopup.showAtLocation(
                (View) activity.findViewById(R.id.payment_and_delivery_title),
                Gravity.BOTTOM, 0, 0);
        wheelPopup.setOnDismissListener(new SendDateDismissListener(this));
        // No isPopupShowing check comes before this, so every tap opens a new popup and sets the
        // flag.
        activity.isPopupShowing = true;
    }
}
