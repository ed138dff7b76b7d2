/*
 * Opens the address editor for one list row and blocks repeated taps for one second, using the row
 * item and its current-address flag captured when the row was bound.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

class AddressItemClickListener implements View.OnClickListener {
    final AddressListAdapter owner;
    final RecvAddress.AddressItem item;
    final boolean selected;

    AddressItemClickListener(final AddressListAdapter owner, final RecvAddress.AddressItem item,
                             final boolean selected) {
        this.owner = owner;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public void onClick(final View v) {
        // The view stays disabled until ItemReenableRunnable runs 1000 ms later, so a quick double
        // tap cannot open the editor twice.
        v.setEnabled(false);
        owner.activity.openEditAddressWithSelection(item, selected);
        owner.activity.postDelayedSafely(new ItemReenableRunnable(this, v), 1000);
    }
}
