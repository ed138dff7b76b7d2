/*
 * Runnable that, when run, only asks the activity to show its no-stock dialog.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class ViewUpdateRunnable implements Runnable {
    final NewFillOrderActivity activity;

    ViewUpdateRunnable(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNoStockDialog();
    }
}
