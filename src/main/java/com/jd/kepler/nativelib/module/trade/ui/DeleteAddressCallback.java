/*
 * Handles a delete-address response. An errCode of "0" reloads the address list; any other value
 * shows a short error toast. Text that is not valid JSON is ignored without a message.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteAddressCallback extends NetworkErrorHandler {
    final EditOrderAddressListActivity activity;

    DeleteAddressCallback(EditOrderAddressListActivity delegate) {
        this.activity = delegate;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse res) {
        String response = res.getContentType();
        try {
            JSONObject json = new JSONObject(response);
            // optString gives an empty string when errCode is absent, and that also takes the
            // toast branch.
            if (json.optString("errCode").equals("0")) {
                this.activity.loadAddressList();
            } else {
                ToastUtils.showShortToast(this.activity, "删除地址错误");
            }
        } catch (JSONException e) {
        }
    }
}
