/*
 * Receives the address list response and posts an AddressListUpdater through the activity, so the
 * list and views change in that posted task rather than in this callback.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.AddressListInfo;

class AddressListCallback extends NetworkErrorHandler {
    final EditOrderAddressListActivity activity;

    AddressListCallback(EditOrderAddressListActivity delegate) {
        this.activity = delegate;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse res) {
        // No update is posted while the activity has no adapter, because the updater calls the
        // adapter without a null check.
        if (this.activity.adapter != null) {
            this.activity.postSafely(new AddressListUpdater(this, (AddressListInfo) res.getResult()));
        }
    }
}
