/*
 * Runnable that shows a chosen self-pick site. It writes the item's pick name and address into the
 * activity's two text views, then invalidates the address layout so it redraws with the new text.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.module.trade.entity.PayAndDeliveryInfo;

class SelfPickInfoRunnable implements Runnable{
    final PayAndDeliveryInfo.Shipment.SelfPickItem item;
    final SelectPaymentAndDeliveryActivity activity;
    SelfPickInfoRunnable(SelectPaymentAndDeliveryActivity selectPaymentAndDeliveryActivity,PayAndDeliveryInfo.Shipment.SelfPickItem selfPickItem){
        activity = selectPaymentAndDeliveryActivity;
        item = selfPickItem;
    }
    @Override
    public void run() {
        activity.siteNameText.setText(item.getPickName());
        activity.siteAddressText.setText(item.getAddress());
        activity.selfPickAddressLayout.invalidate();
    }
}
