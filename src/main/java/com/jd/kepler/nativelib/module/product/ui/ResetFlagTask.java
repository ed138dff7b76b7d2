/*
 * Runnable that sets the activity's backHandled flag back to false when it runs.
 */
package com.jd.kepler.nativelib.module.product.ui;

class ResetFlagTask implements Runnable {

    final ProductDetailActivity activity;

    ResetFlagTask(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backHandled = false;
    }

}
