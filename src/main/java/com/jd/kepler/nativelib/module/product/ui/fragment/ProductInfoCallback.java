/*
 * Bridges controller load steps to the detail tabs. Steps 19, 20 and 21 each post a task that
 * fills tab 0, 1 or 2. Other steps are ignored, and neither the entity nor the success flag is
 * read.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;

class ProductInfoCallback implements ProductDetailModel.StepListener {

    final PDdetailInfoFragment fragment;

    ProductInfoCallback(PDdetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStep(KeplerPdInfoEntity keplerPdInfo, int stepId, boolean success) {
        if (stepId == 19) {
            fragment.activity.postSafely(new LoadDetailTabTask(this));
        } else if (stepId == 20) {
            fragment.activity.postSafely(new LoadSpecTabTask(this));
        } else if (stepId == 21) {
            fragment.activity.postSafely(new LoadServiceTabTask(this));
        }
    }

}
