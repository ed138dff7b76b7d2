/*
 * Click handler for an address-picking dialog: reads the adapter's selected entry, asks the
 * activity to update the order to that entry's address id, then closes the dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.adapter.AddressAdapter;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.widgets.JDCheckDialog;

class AddressSelectClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;
    final AddressAdapter adapter;
    final JDCheckDialog dialog;

    AddressSelectClickListener(NewFillOrderActivity activity, AddressAdapter adapter, JDCheckDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null selection or a non-AddressItem entry throws here; the catch only prints it, so
        // the dialog still closes and no update is requested.
        try {
            RecvAddress.AddressItem addressItem = (RecvAddress.AddressItem) adapter.getSelectedItem();
            activity.requestAddressUpdate(addressItem.getAdid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
