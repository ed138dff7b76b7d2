/*
 * Handles the reply to saving a new or edited address. It parses the string from getContentType()
 * as JSON. On errCode "0" it puts the resulting address id into the activity's intent, sets result
 * code 1000 and finishes the activity. Any other code, bad JSON or a network error only logs, and
 * the edit screen stays open.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;
import com.jd.kepler.nativelib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddressSaveCallback extends NetworkErrorHandler {
    final EditOrderAddressActivityNew activity;
    final RecvAddress.AddressItem addressItem;

    AddressSaveCallback(final EditOrderAddressActivityNew activity, final RecvAddress.AddressItem addressItem) {
        this.activity = activity;
        this.addressItem = addressItem;
    }

    @Override
    public void onEnd(final HttpGroup.HttpResponse httpResponse) {
        final String content = httpResponse.getContentType();
        try {
            final JSONObject object = new JSONObject(content);
            // optString returns an empty string for a missing key, so a reply with no errCode is
            // logged as an error and not treated as success.
            final String errCode = object.optString("errCode");
            if (errCode.equals("0")) {
                final String adid = object.optString("adid");
                // An empty or missing adid in the reply falls back to the id of the item being
                // saved, so the caller still receives an id.
                final String addressId = TextUtils.isEmpty(adid) ? addressItem.getAdid() : adid;
                activity.getCurrentIntent().putExtra("addressId", addressId);
                activity.setResultCode(1000);
                activity.finish();
            } else {
                LogUtils.logError("修改地址页", "修改或新建地址错误 错误码是" + errCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final HttpGroup.HttpError httpError) {
        // The base handler deals with the error before the page-specific log line is written.
        super.onError(httpError);
        LogUtils.logError("修改地址页", "修改或新建地址错误");
    }
}
