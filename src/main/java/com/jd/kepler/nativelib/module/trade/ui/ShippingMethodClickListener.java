/*
 * Records a custom tracking event named MKCheckOut_ShippingMethod and then opens the payment and
 * delivery choice. It reaches the fill-order activity through the shipment view it was built with.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;

class ShippingMethodClickListener implements View.OnClickListener {

	final NewFillOrderActivity.PaymentShipmentView target;

	ShippingMethodClickListener(NewFillOrderActivity.PaymentShipmentView shipmentView) {
		this.target = shipmentView;
	}

	@Override
	public void onClick(View v) {
		KpMtaService.trackCustomEvent(target.activity.getActivity(), "MKCheckOut_ShippingMethod", null);
		target.activity.openPaymentAndDelivery();
	}

}
