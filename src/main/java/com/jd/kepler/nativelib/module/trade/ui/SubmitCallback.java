/*
 * Handles the invoice save reply. When the JSON parsed from the response's getContentType string
 * reports errCode "0", it closes the receipt screen with result code 4 and an empty intent. Any
 * other code, or unparseable JSON, leaves the screen open.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback extends NetworkErrorHandler {

	final InvoiceSubmitClickListener listener;

	SubmitCallback(InvoiceSubmitClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onEnd(HttpGroup.HttpResponse response) {
		String string = response.getContentType();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(string);
			if (jsonObject.optString("errCode").equals("0")) {
				Intent intent = new Intent();
				listener.activity.setResult(4, intent);
				listener.activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
