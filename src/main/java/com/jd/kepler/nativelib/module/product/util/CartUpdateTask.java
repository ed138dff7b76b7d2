/*
 * Applies a posted cart response on the activity: it stores the cart count, shows the add-to-cart
 * toast for the response's errId, then asks the detail bottom bar to refresh its count.
 */
package com.jd.kepler.nativelib.module.product.util;

import android.text.TextUtils;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdCartEntity;

class CartUpdateTask implements Runnable {
    final CartAddCallback callback;
    final KeplerPdCartEntity entity;

    CartUpdateTask(CartAddCallback callback, KeplerPdCartEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        // An empty or null mainSkuCount stores 0, while a non-numeric one makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(entity.cart.mainSkuCount)) {
            ProductCartUpdater.setCartCount(this.callback.activity.getApplicationContext(), Integer.parseInt(entity.cart.mainSkuCount));
        } else {
            ProductCartUpdater.setCartCount(this.callback.activity.getApplicationContext(), 0);
        }
        ProductCartUpdater.showAddCartMessage(this.callback.activity, entity.errId);

        this.callback.detailListener.updateCartCount(true);
    }
}
