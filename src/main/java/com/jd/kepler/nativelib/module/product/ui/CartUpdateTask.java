/*
 * Runnable that applies an add-to-cart response: it stores the new cart count taken from the
 * entity, then shows the result for the entity's error id.
 */
package com.jd.kepler.nativelib.module.product.ui;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdCartEntity;
import com.jd.kepler.nativelib.module.product.util.ProductCartUpdater;

class CartUpdateTask implements Runnable {

    final CartLoadCallback activity;
    final KeplerPdCartEntity cartEntity;

    CartUpdateTask(CartLoadCallback activity, KeplerPdCartEntity entity) {
        this.activity = activity;
        this.cartEntity = entity;
    }

    @Override
    public void run() {
        new ProductCartUpdater();
        // Integer.parseInt throws NumberFormatException when mainSkuCount is null or not a decimal
        // number, and the result is then never shown.
        ProductCartUpdater.updateCartCount(this.activity.activity.getApplicationContext(), Integer.parseInt(this.cartEntity.cart.mainSkuCount));
        ProductCartUpdater.showAddCartResult(this.activity.activity, this.cartEntity.errId);
    }

}
