/*
 * Runnable, posted when an address pick returns 20, that reloads the activity's info, gives the
 * new product info to the base info fragment, redraws it, updates the bottom bar buttons and
 * clears the refreshing flag last.
 */
package com.jd.kepler.nativelib.module.product.ui;

class ProductDetailRefreshTask implements Runnable {

    final ProductDetailResultCallback callback;

    ProductDetailRefreshTask(ProductDetailResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.refreshInfo();
        this.callback.activity.baseInfoFragment.setPdInfo(this.callback.activity.productController.getProductInfo());
        this.callback.activity.baseInfoFragment.refreshAll();
        this.callback.activity.bottomBar.updateEnabledState();
        this.callback.activity.refreshing = false;
    }

}
