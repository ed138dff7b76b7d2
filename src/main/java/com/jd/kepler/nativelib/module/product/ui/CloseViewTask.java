/*
 * Runnable, posted after an address pick, that closes the activity's menu container view through
 * the owning callback.
 */
package com.jd.kepler.nativelib.module.product.ui;

class CloseViewTask implements Runnable {

    final ProductDetailResultCallback callback;

    CloseViewTask(ProductDetailResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.closeView(this.callback.activity.menuContainer);
    }

}
