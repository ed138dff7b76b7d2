/*
 * Handles taps on the invoice row by logging a tracking event and opening the receipt editor for
 * the activity's current order.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;

class InvoiceClickListener implements View.OnClickListener {
    final NewFillOrderActivity activity;

    InvoiceClickListener(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpMtaService.trackCustomEvent(activity.getActivity(), "MKCheckOut_Invoice", null);
        activity.openReceiptEdit(activity.currentOrder);
    }
}
