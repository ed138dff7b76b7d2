/*
 * Applies a slot picked in the "311" wheel: it shows the slot's name in smallGoodsTimeText and
 * saves its send-pay, date and time into the activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.entity.WheelBean;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

class Jd311SelectListener  implements WheelPopupWindow.WheelSelectListener{
    final Jd311ClickListener owner;
    Jd311SelectListener(Jd311ClickListener jd311ClickListener){
        owner = jd311ClickListener;
    }
    @Override
    public void onWheelSelected(WheelBean wheelBean, int whichWheel) {
        String name = wheelBean.getName();
        owner.activity.smallGoodsTimeText.setText(name);
        // 保存送货的相关信息
        PayAndDeliveryInfo.Jd311shipment.CalendarItem calendarItem = (PayAndDeliveryInfo.Jd311shipment.CalendarItem) wheelBean;
        // The bean is cast without a check because Jd311ClickListener fills this wheel only with
        // CalendarItem objects. Picking the Jd411 head entry stores its localized texts as the
        // date and time.
        owner.activity.sendPay = calendarItem.getSendpay();
        owner.activity.selectDate = calendarItem.getDate();
        owner.activity.selectedTime = calendarItem.getTime();
    }
}
