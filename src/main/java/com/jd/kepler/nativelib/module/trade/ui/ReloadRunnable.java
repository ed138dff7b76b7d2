/*
 * Runnable whose only action is to hide the activity's address-change layout when run.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class ReloadRunnable implements Runnable {
    final NewFillOrderActivity activity;

    ReloadRunnable(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideAddressChangeLayout();
    }
}
