/*
 * Copies the checked state of a compound button into the edit activity's isDefault field on every
 * change, so the field holds the toggle's latest state after the first change.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.widget.CompoundButton;

class AddressCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EditOrderAddressActivityNew activity;

    AddressCheckedListener(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        activity.isDefault = isChecked;
    }
}
