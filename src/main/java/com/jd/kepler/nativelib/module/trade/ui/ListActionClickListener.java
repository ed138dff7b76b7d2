/*
 * Starts adding a new address from the list screen by calling addNewAddress on the activity.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ListActionClickListener implements View.OnClickListener {
    final EditOrderAddressListActivity activity;

    ListActionClickListener(final EditOrderAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.addNewAddress();
    }
}
