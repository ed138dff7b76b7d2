/*
 * Handles the reply for ServiceTask by parsing the reply text into an array of service entries,
 * storing it on the model and reporting progress code 15.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdServiceEntity;

class ServiceCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.ServiceTask serviceTask;

    ServiceCallback(ProductDetailModel.LoadTask.ServiceTask serviceTask) {
        this.serviceTask = serviceTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        Gson gson = new Gson();
        KeplerPdServiceEntity[] result = null;
        try {
            // Malformed JSON leaves services null, yet code 15 is still reported as a success, so
            // listeners must allow a null array.
            result = gson.fromJson(response.getContentType(), KeplerPdServiceEntity[].class);
        } catch (JsonParseException e) {
            result = null;
        }
        serviceTask.loadTask.model.services = result;
        serviceTask.loadTask.notifyProgress(15, true);
    }
}
