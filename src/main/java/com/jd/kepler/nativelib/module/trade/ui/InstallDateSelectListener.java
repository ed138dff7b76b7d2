/*
 * Receives the install date picked in the wheel popup and stores its display name in
 * installContentText and its value in installDateValue.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.entity.ShipDate;
import com.jd.kepler.nativelib.module.trade.entity.WheelBean;
import com.jd.kepler.nativelib.module.trade.view.WheelPopupWindow;

class InstallDateSelectListener implements WheelPopupWindow.WheelSelectListener {
    final InstallDateClickListener owner;
    InstallDateSelectListener(InstallDateClickListener installDateClickListener){
        owner = installDateClickListener;
    }
    @Override
    public void onWheelSelected(WheelBean wheelBean, int position) {
        // Beans that are null or not a ShipDate are ignored, so the previous install date stays in
        // place.
        if (null != wheelBean && wheelBean instanceof ShipDate) {
            owner.activity.installContentText.setText(((ShipDate) wheelBean).getName());
            owner.activity.installDateValue = ((ShipDate) wheelBean).getValue();
        }
    }
}
