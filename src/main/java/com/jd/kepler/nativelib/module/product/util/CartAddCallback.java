/*
 * Listens for the add-to-cart response. When its result holds a KeplerPdCartEntity with a non-null
 * cart, it posts a CartUpdateTask through the activity's postSafely, and that task reads activity
 * and detailListener back from this callback. A missing entity or cart leaves the UI unchanged.
 */
package com.jd.kepler.nativelib.module.product.util;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCartEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

class CartAddCallback extends NetworkErrorHandler {
    final ProductCartUpdater updater;
    final BaseKeplerActivity activity;
    final ProductDetailActivity.BottomBar detailListener;

    CartAddCallback(ProductCartUpdater updater, BaseKeplerActivity activity, ProductDetailActivity.BottomBar bar) {
        super();
        this.updater = updater;
        this.activity = activity;
        this.detailListener = bar;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        // The cast throws ClassCastException if the response result is of some other type.
        KeplerPdCartEntity entity = (KeplerPdCartEntity) response.getResult();
        if (entity != null && entity.cart != null) {
            activity.postSafely(new CartUpdateTask(this, entity));
        }
    }
}
