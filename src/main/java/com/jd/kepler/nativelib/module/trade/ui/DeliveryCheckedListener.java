/*
 * Checked-change handler for the delivery radio. It keeps the other shipment radio off, and when
 * the current shipment already holds a preselected date it copies that shipment's send-pay, date
 * and time into the activity's selection fields.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.widget.CompoundButton;

class DeliveryCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SelectPaymentAndDeliveryActivity activity;
    DeliveryCheckedListener(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity){
        activity = selectPaymentAndDeliveryActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Turning this radio on always turns the other shipment radio off.
            activity.otherShipmentRadio.setChecked(false);
            if (null != activity.jd311Shipment) {
                boolean isSupport = activity.jd311Shipment.getIsSupport().equals("1");
                if (isSupport) {
                    // Values are copied only when isSupport is exactly "1" and a select date
                    // exists; otherwise the activity keeps whatever selection it held before.
                    if (!TextUtils.isEmpty(activity.jd311Shipment
                            .getSelectDate())) {
                        activity.sendPay = activity.jd311Shipment.getSelectSendpay();
                        activity.selectDate = activity.jd311Shipment.getSelectDate();
                        activity.selectedTime = activity.jd311Shipment.getSelectTime();
                    }
                }
            }
        }
    }
}
