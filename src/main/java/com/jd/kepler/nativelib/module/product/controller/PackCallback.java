/*
 * Handles the suit reply for PackTask by copying the suit list into the model's promotion wrapper
 * and reporting progress code 18.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.Pack;

class PackCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.PackTask packTask;

    PackCallback(ProductDetailModel.LoadTask.PackTask packTask) {
        this.packTask = packTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        Pack pack = (Pack) response.getResult();
        // The suit list is copied only when the reply carries suit data. Code 18 is reported
        // either way.
        if(pack.suit.data != null){
            packTask.loadTask.model.promotion.setSuit(pack.suit.data.packResponseList);
        }
        packTask.loadTask.notifyProgress(18, true);
    }
}
