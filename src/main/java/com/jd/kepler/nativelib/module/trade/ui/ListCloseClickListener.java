/*
 * Closes the address list screen by finishing its activity, without setting a result here.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ListCloseClickListener implements View.OnClickListener {
    final EditOrderAddressListActivity activity;

    ListCloseClickListener(final EditOrderAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
