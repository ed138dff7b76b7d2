/*
 * Opens a wheel popup of install dates anchored at the bottom of the payment and delivery title,
 * and raises the activity's popup flag. A paired select listener writes the chosen date back to
 * the activity, and a dismiss listener clears the flag.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.Gravity;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

import java.util.List;

class InstallDateClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;
    final List dates;
    InstallDateClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity,List list){
        activity = selectPaymentAndDeliveryActivity;
        dates = list;
    }
    @Override
    public void onClick(View v) {
        WheelPopupWindow _wheelPopup = new WheelPopupWindow(activity,
                dates, "bigInstall",
                activity.getString(R.string.install_data), new InstallDateSelectListener(this));
        _wheelPopup.showAtLocation(
                (View) activity.findViewById(R.id.payment_and_delivery_title),
                Gravity.BOTTOM, 0, 0);
        _wheelPopup.setOnDismissListener(new InstallDateDismissListener(this));
        // This click does not check isPopupShowing first, so every tap opens a popup.
        activity.isPopupShowing = true;
    }
}
