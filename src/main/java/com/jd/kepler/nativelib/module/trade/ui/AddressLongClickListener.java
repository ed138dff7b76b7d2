/*
 * Opens the address action dialog on a long press, but only for addresses other than the
 * activity's current one.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

class AddressLongClickListener implements View.OnLongClickListener {
    final AddressListAdapter owner;
    final RecvAddress.AddressItem item;

    AddressLongClickListener(final AddressListAdapter owner, final RecvAddress.AddressItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(final View v) {
        // getAdid must not be null here, because equals is called on it.
        if (!item.getAdid().equals(
                owner.activity.address.getAid())) {
            owner.activity
                    .showAddressActionDialog(item, true, false);
        }
        // Returning true consumes the long press on both paths, so Android does not also fire the
        // tap that would return the address.
        return true;
    }
}
