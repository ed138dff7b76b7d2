/*
 * Handles the end of a content request: parses the response text into a JSON object, stores its
 * "content" string on the shared product model as serviceText, then reports progress value 20 to
 * the owning load task.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;

import org.json.JSONException;
import org.json.JSONObject;

class ContentLoadCallback extends NetworkErrorHandler {
	final ProductDetailModel.LoadTask.NoticeTask wrapper;
	ContentLoadCallback(ProductDetailModel.LoadTask.NoticeTask wrapper){
		this.wrapper = wrapper;
	}
	// 	 =============  content载入回调==============
	@Override
	public void onEnd(HttpGroup.HttpResponse response) {
		
		try {
			JSONObject object = new JSONObject(response.getContentType());
			this.wrapper.loadTask.model.serviceText = object.optString("content");
			this.wrapper.loadTask.notifyProgress(20, true);
		} catch (JSONException e) {
			// If parsing fails, serviceText stays unchanged and notifyProgress(20, true) is not
			// called for this response.
			e.printStackTrace();	
		}
		
	}
	
}
