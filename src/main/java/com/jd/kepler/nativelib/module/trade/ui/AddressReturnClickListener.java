/*
 * Returns a tapped address to the caller: it stores the id in the activity's intent, sets result
 * code 1000 and finishes.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

class AddressReturnClickListener implements View.OnClickListener {
    final AddressListAdapter owner;
    final RecvAddress.AddressItem item;
    final String addressId;

    AddressReturnClickListener(final AddressListAdapter owner, final RecvAddress.AddressItem item,
                                final String addressId) {
        this.owner = owner;
        this.item = item;
        this.addressId = addressId;
    }

    @Override
    public void onClick(final View v) {
        // An address that fails isAddressComplete does nothing here, and the screen stays open.
        if (owner.activity.isAddressComplete(item)) {
            owner.activity.getCurrentIntent().putExtra("addressId", addressId);
            owner.activity.setResultCode(1000);
            owner.activity.finish();
        }
    }
}
