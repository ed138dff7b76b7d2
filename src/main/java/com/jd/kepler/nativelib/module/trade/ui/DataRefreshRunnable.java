/*
 * Runnable that, when run, asks the activity to redisplay its product list via showProducts.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class DataRefreshRunnable implements Runnable {
    final NewFillOrderActivity activity;

    DataRefreshRunnable(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProducts();
    }
}
