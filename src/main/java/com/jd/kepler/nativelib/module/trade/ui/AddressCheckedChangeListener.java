/*
 * Listens for checked-state changes of a compound button on the fill-order screen and keeps a
 * reference to NewFillOrderActivity so its handler can read that activity's order, controller and
 * controller-listener fields.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.CompoundButton;

class AddressCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NewFillOrderActivity activity;

    AddressCheckedChangeListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.currentOrder != null && activity.orderController != null && activity.controllerListener == null) {
        }
    }
}
