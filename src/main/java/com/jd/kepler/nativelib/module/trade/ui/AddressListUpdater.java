/*
 * Copies a fetched address list into the activity's list and notifies the adapter. With at least
 * one entry, the list and create layout are shown and the empty view is hidden; with none, the
 * create layout is GONE and the empty view replaces the list.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.trade.entity.AddressListInfo;

class AddressListUpdater implements Runnable {
    final AddressListCallback parent;
    final AddressListInfo addressListInfo;

    AddressListUpdater(AddressListCallback c, AddressListInfo addressList) {
        this.parent = c;
        this.addressListInfo = addressList;
    }

    @Override
    public void run() {
        // A null activity list skips the copy, but the adapter is still notified, so visibility
        // then follows whatever count the adapter already reports.
        if (this.parent.activity.addressList != null) {
            this.parent.activity.addressList.clear();
            this.parent.activity.addressList.addAll(this.addressListInfo.getList());
        }
        this.parent.activity.adapter.notifyDataSetChanged();
        if (this.parent.activity.adapter.getCount() > 0) {
            this.parent.activity.createLayout.setVisibility(View.VISIBLE);
            this.parent.activity.emptyView.setVisibility(View.INVISIBLE);
            this.parent.activity.listView.setVisibility(View.VISIBLE);
            return;
        }
        this.parent.activity.createLayout.setVisibility(View.GONE);
        this.parent.activity.emptyView.setVisibility(View.VISIBLE);
        this.parent.activity.listView.setVisibility(View.INVISIBLE);
    }
}
