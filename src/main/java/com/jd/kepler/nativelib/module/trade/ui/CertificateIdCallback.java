/*
 * Handles the reply to an address save that carries a new ID card number. When the JSON parsed
 * from the response's getContentType string reports errCode "0", it asks the fill-order screen to
 * reload the address. It uses the reply's adid for that, or the saved item's id when adid is
 * empty.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

import org.json.JSONException;
import org.json.JSONObject;

class CertificateIdCallback extends NetworkErrorHandler {

	final CertificateIdClickListener outerListener;
	final RecvAddress.AddressItem item;

	CertificateIdCallback(CertificateIdClickListener listener, RecvAddress.AddressItem addressItem) {
		this.outerListener = listener;
		this.item = addressItem;
	}

	@Override
	public void onEnd(HttpGroup.HttpResponse response) {
		String string = response.getContentType();
		try {
			JSONObject jsonObject = new JSONObject(string);
			// optString gives "" for a missing key, so a reply without errCode counts as failure
			// and nothing is reloaded.
			if (jsonObject.optString("errCode").equals("0")) {
				String adId = jsonObject.optString("adid"); // 收货地址id
				if (TextUtils.isEmpty(adId)) {
					adId = item.getAdid();
				}
				outerListener.activity.requestAddressUpdate(adId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
