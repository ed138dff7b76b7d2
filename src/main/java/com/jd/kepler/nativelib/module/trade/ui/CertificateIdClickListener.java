/*
 * Handles the two buttons of the ID card entry. The edit button reopens the entry. The confirm
 * button upper-cases the typed number, checks it with IdCardUtils, and on success copies the
 * current order address with that number set and saves it, with CertificateIdCallback reloading
 * the address afterwards.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.module.trade.utils.AddressConverter;
import com.jd.kepler.nativelib.module.trade.utils.IdCardUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;

import java.text.ParseException;

class CertificateIdClickListener implements View.OnClickListener {

	final NewFillOrderActivity activity;

	CertificateIdClickListener(NewFillOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_certificateid_edit) {
			activity.showCertificateId(null);
		} else if (v.getId() == R.id.button_certifacateid) {
			activity.hideKeyboard();
			// Upper-casing turns a trailing x into X both for the check and for the value that is
			// stored.
			String idCardNum = activity.certificateEdit.getText().toString().toUpperCase();
			String error = "";
			try {
				error = IdCardUtils.validate(idCardNum);
			} catch (ParseException e) {
				e.printStackTrace();
				error = "身份证号不正确，请核对";
			}
			// A non-empty message from validate, or a parse failure, rejects the number, and the user
			// sees a fixed text instead of it.
			if (!TextUtils.isEmpty(error)) {
				ToastUtils.showShortToast(activity, "身份证号不正确，请核对");
			} else {
				RecvAddress.AddressItem item = AddressConverter.toAddressItem(activity.currentOrder.getOrder().getAddress());
				item.setIdCard(idCardNum);
				// The callback gets this listener so it can reach the activity, and the item so it
				// can fall back to the item's id.
				activity.couponController.saveAddress(item, false, new CertificateIdCallback(this, item));
			}
		}
	}

}
