/*
 * Handles the reply for PackInfoTask. It builds an HTML-style text from the reply's packList and
 * afterSale members, stores it as the model's packInfo and reports progress code 21.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import org.json.JSONException;
import org.json.JSONObject;

class PackInfoCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.PackInfoTask packInfoTask;

    PackInfoCallback(ProductDetailModel.LoadTask.PackInfoTask packInfoTask) {
        this.packInfoTask = packInfoTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        try {
            JSONObject json = new JSONObject(response.getContentType());
            StringBuilder contentSB = new StringBuilder();
            // Packing list and after-sales text sit under their own Chinese headings, separated by
            // <br> tags. A missing member contributes an empty string.
            contentSB.append("包装：<br>");
            contentSB.append(json.optString("packList"));
            contentSB.append("<br><br>");
            contentSB.append("售后：<br>");
            contentSB.append(json.optString("afterSale"));
            packInfoTask.loadTask.model.packInfo = contentSB.toString();
            packInfoTask.loadTask.notifyProgress(21, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
