/*
 * Applies a send date picked in the wheel. It shows the date, saves its value and position, and
 * passes the date and an offset to the selected shipment's La calendar. It then rebuilds the
 * install dates from the new send date.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.entity.ShipDate;
import com.jd.kepler.nativelib.module.trade.entity.WheelBean;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

import java.util.List;

class SendDateSelectListener implements WheelPopupWindow.WheelSelectListener{
    final SendDateClickListener owner;
    SendDateSelectListener(SendDateClickListener sendDateClickListener){
        owner = sendDateClickListener;
    }
    @Override
    public void onWheelSelected(WheelBean wheelBean, int position) {
        if (null != wheelBean && wheelBean instanceof ShipDate) {
            String shipName = ((ShipDate) wheelBean)
                    .getName();
            owner.activity.sendTimeText.setText(shipName);
            owner.activity.sendDateValue = ((ShipDate) wheelBean)
                    .getValue();
            owner.activity.sendDateIndex = position;
            // sendDateValue must be a decimal integer. For a value of "2", defaultOffset becomes 2
            // and is written back as the string "2" below, while the default date is the first 10
            // characters of the shown name.
            owner.activity.defaultOffset = Integer
                    .parseInt(owner.activity.sendDateValue);
            // 修改La的时间插件的默认时间
            owner.activity.selectedShipment.getLaCalendar().setDefaultDDate(
                    shipName.substring(0, 10)); // 设置起始时间
            owner.activity.selectedShipment.getLaCalendar()
                    .setDefaultDOffset(
                            owner.activity.defaultOffset + "");
            // 设置安装时间
            List list = owner.activity.buildInstallDates();
            // An empty install list leaves the install selection and its views unchanged.
            // Otherwise the first install date becomes the default at index 0, and only the
            // install side is refreshed, with null passed for send dates.
            if (list.size() > 0) {
                owner.activity.installDateValue = ((ShipDate) list.get(0))
                        .getValue();
                owner.activity.installDateIndex = 0;
                owner.activity.showSendAndInstallDates(null, list);
                owner.activity.bindDateListeners(null, list);
            }

        }
    }
}
