/*
 * Handles the reply to the address request sent in step 13. It parses the reply text into an array
 * of address items, stores it on the model and reports progress code 23 to the step listener. A
 * network error reports code 23 as failed.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerAddressItemEntity;

class AddressCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.AddressTask addressTask;

    AddressCallback(ProductDetailModel.LoadTask.AddressTask addressTask) {
        this.addressTask = addressTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        Gson gson = new Gson();
        KeplerAddressItemEntity[] result = null;
        try {
            // The text from getContentType() is read as a JSON array. Malformed JSON leaves
            // addresses null but is still reported as a success.
            result = gson.fromJson(response.getContentType(), KeplerAddressItemEntity[].class);
        } catch (JsonParseException e) {
            result = null;
        }
        addressTask.loadTask.model.addresses = result;
        addressTask.loadTask.notifyProgress(23, true);
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        addressTask.loadTask.notifyProgress(23, false);
    }
}
