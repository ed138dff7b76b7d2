/*
 * Handles the reply for ContentTask by reading the JSON text from getContentType(), saving its
 * content member on the model and reporting progress code 19.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import org.json.JSONException;
import org.json.JSONObject;

class ContentCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.ContentTask contentTask;

    ContentCallback(ProductDetailModel.LoadTask.ContentTask contentTask) {
        this.contentTask = contentTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        try {
            JSONObject json = new JSONObject(response.getContentType());
            // optString yields an empty string when the member is absent, so content is never null
            // after a parsed reply.
            contentTask.loadTask.model.content = json.optString("content");
            contentTask.loadTask.notifyProgress(19, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
