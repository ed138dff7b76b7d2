/*
 * Handles the product-info reply for AreaTask. It marks the model loaded, replaces productInfo
 * while carrying over its manage key, reports progress code 10 and advances the sequence so that
 * later steps can read the new product.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;

class ProductCallback extends NetworkErrorHandler {
    final ProductDetailModel.LoadTask.AreaTask productTask;

    ProductCallback(ProductDetailModel.LoadTask.AreaTask productTask) {
        this.productTask = productTask;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // A cancelled model drops the reply entirely: no data, no progress and no next().
        if (!productTask.loadTask.model.cancelled) {
            productTask.loadTask.model.loaded = true;
            String key = null;
            if (productTask.loadTask.model.productInfo == null) {
                productTask.loadTask.model.productInfo = new KeplerPdInfoEntity();
            } else {
                // mManageKey is kept from the previous product so that it survives the replacement
                // below. If there was no previous product, the key stays null.
                key = productTask.loadTask.model.productInfo.mManageKey;
            }
            KeplerPdInfoEntity result = (KeplerPdInfoEntity) response.getResult();
            productTask.loadTask.model.productInfo = result;
            productTask.loadTask.model.productInfo.mManageKey = key;
            productTask.loadTask.notifyProgress(10, true);
            // This next() is what resumes the sequence that AreaTask left waiting.
            productTask.loadTask.next();
        }
    }
}
