/*
 * Confirms deletion of one address from the list screen's dialog by handing the item captured at
 * construction to the activity's deleteAddress. It then cancels the same dialog that showed the
 * prompt.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.widgets.JDDialog;

class AddressDeleteConfirmListener implements View.OnClickListener {
    final EditOrderAddressListActivity activity;
    final RecvAddress.AddressItem item;
    final JDDialog dialog;

    AddressDeleteConfirmListener(final EditOrderAddressListActivity activity,
                                 final RecvAddress.AddressItem item, final JDDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The delete is requested before the dialog is cancelled, so the request is already sent
        // when the prompt disappears.
        activity.deleteAddress(item);
        dialog.cancel();
    }
}
