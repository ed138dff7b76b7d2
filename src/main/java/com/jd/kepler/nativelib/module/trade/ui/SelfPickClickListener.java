/*
 * Opens the self-pick date wheel. On first use it adopts the given list as the activity's
 * dateItems and gives each item a short display name. It then shows a popup whose choice goes to
 * SelfPickSelectListener and whose closing goes to SelfPickDismissListener. The activity's
 * isPopupShowing flag stops a second popup from opening while one is up.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

import java.util.List;

class SelfPickClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;
    final List dates;
    SelfPickClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity,List list){
        activity = selectPaymentAndDeliveryActivity;
        dates = list;
    }
    @Override
    public void onClick(View v) {
        // dateItems is taken from dates only while it is still null, so later clicks keep the
        // first list even if a listener was built with a different one.
        if (activity.dateItems == null) {
            activity.dateItems = dates;
        }
        if (null != activity.dateItems) {
            if (!activity.isPopupShowing) {
                for (PayAndDeliveryInfo.Shipment.DateItem item : activity.dateItems) {
                    if (null != item
                            && !TextUtils.isEmpty(item.getDate())) {
                        // The name is the first 14 characters of the date; an empty date gives an
                        // empty name, and null items are skipped.
                        item.setName(item.getDate().substring(0, 14));
                    } else if (null != item) {
                        item.setName("");
                    }
                }
                WheelPopupWindow _wheelPopup = new WheelPopupWindow(
                        activity,
                        activity.dateItems, "selfPick",
                        activity.getString(R.string.self_pick_data), new SelfPickSelectListener(this));
                _wheelPopup.showAtLocation(
                        (View) activity.findViewById(R.id.payment_and_delivery_title),
                        Gravity.BOTTOM, 0, 0);
                // The flag is raised before the dismiss listener is attached; either that listener
                // or a selection lowers it.
                activity.isPopupShowing = true;

                _wheelPopup.setOnDismissListener(new SelfPickDismissListener(this));
            }
        }
    }
}
