/*
 * Takes the date picked in the self-pick wheel, stores its name as shipDate and shows it in
 * selfPickTimeText.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;
import com.jd.kepler.nativelib.module.trade.entity.WheelBean;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

class SelfPickSelectListener implements WheelPopupWindow.WheelSelectListener{
    final SelfPickClickListener owner;

    SelfPickSelectListener(SelfPickClickListener selfPickClickListener){
        owner = selfPickClickListener;
    }
    @Override
    public void onWheelSelected(WheelBean wheelBean, int position) {
        if (null != wheelBean
                && wheelBean instanceof PayAndDeliveryInfo.Shipment.DateItem) {
            owner.activity.shipDate = wheelBean.getName();
            owner.activity.selfPickTimeText.setText(owner.activity.shipDate);
        }
        // The popup flag is cleared on every callback, even when the bean is null or of another
        // type.
        owner.activity.isPopupShowing = false;
    }
}
