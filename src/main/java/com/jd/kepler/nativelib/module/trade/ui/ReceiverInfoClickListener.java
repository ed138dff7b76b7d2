/*
 * Handles taps on both the receiver-info row and the new-address reminder row. Each tap logs its
 * own tracking event before calling chooseAddress or createAddress.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;

class ReceiverInfoClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    ReceiverInfoClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two views are told apart by id, and taps on any other view do nothing.
        if (id == R.id.layout_receiver_info) {
            KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_SendTo", null);
            activity.chooseAddress();
        } else if (id == R.id.layout_receiver_address_reminder_ll) {
            KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_NewAddress", null);
            activity.createAddress();
        }
    }
}
