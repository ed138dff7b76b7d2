/*
 * Click handler that, for a view tagged "311", builds the list of delivery time slots and opens it
 * in a wheel popup whose choice goes to Jd311SelectListener. The list holds every calendar entry
 * of the activity's jd311Shipment, each named from its date, weekday and time. One extra entry
 * from the Jd411 shipment may be placed at the head of the list. A view tagged "211" is matched
 * but does nothing.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.Gravity;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;
import com.jd.kepler.nativelib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class Jd311ClickListener implements View.OnClickListener {
    final SelectPaymentAndDeliveryActivity activity;
    Jd311ClickListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals("211")) {
        } else if (v.getTag().equals("311")) {
            List<PayAndDeliveryInfo.Jd311shipment.CalendarItem> wheelDatas = new ArrayList<PayAndDeliveryInfo.Jd311shipment.CalendarItem>();
            List<PayAndDeliveryInfo.Jd311shipment.CalendarItem> calendarItemList = activity.jd311Shipment.getCalendar();
            // The extra entry is added only when a Jd411 shipment exists, its isSupport is "1" and
            // its isGray is not "1". It uses localized text as its date and time and takes the
            // Jd411 send-pay.
            if (activity.paymentInfo.getJd411shipment() != null && activity.paymentInfo.getJd411shipment().getIsSupport().equals("1") && !activity.paymentInfo.getJd411shipment().getIsGray().equals("1")
                    ) {
                PayAndDeliveryInfo.Jd311shipment.CalendarItem calendarItem = new PayAndDeliveryInfo.Jd311shipment.CalendarItem();
                calendarItem.setDate(activity.getString(R.string.fill_order_jd_shipment411_text));
                calendarItem.setTime(activity.getString(R.string.fill_order_jd_shipment411_des));
                calendarItem.setSendpay(activity.paymentInfo.getJd411shipment().getSendpay());
                calendarItem.setName(calendarItem.getDate() + " "
                        + StringUtils.getWeekdayName(calendarItem.getWeek()) + " " + calendarItem.getTime());
                // Index 0 puts this entry first in the wheel, ahead of all calendar slots.
                wheelDatas.add(0, calendarItem);
            }
            for (PayAndDeliveryInfo.Jd311shipment.CalendarItem item : calendarItemList) {
                // Each name is the date, weekday name and time joined by single spaces. This is
                // the text the wheel shows and that Jd311SelectListener later writes to
                // smallGoodsTimeText.
                item.setName(item.getDate() + " " + StringUtils.getWeekdayName(item.getWeek()) + " " + item.getTime());
                wheelDatas.add(item);
            }
            WheelPopupWindow wheelPopup = new WheelPopupWindow(activity,
                    wheelDatas, "311", new Jd311SelectListener(this));
            // This popup gets no dismiss listener and does not set isPopupShowing.
            wheelPopup.showAtLocation(
                    (View) activity.findViewById(R.id.payment_and_delivery_title),
                    Gravity.BOTTOM, 0, 0);
        }
    }
}
