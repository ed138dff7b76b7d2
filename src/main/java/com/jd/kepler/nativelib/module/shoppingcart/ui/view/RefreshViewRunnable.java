/*
 * When run, asks the adapter's suitView to lay out again and then redraw.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

class RefreshViewRunnable implements Runnable {
    final PackSkuView adapter;

    RefreshViewRunnable(PackSkuView adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // requestLayout schedules a new measure and layout pass, while invalidate marks the
        // current drawing stale.
        adapter.suitView.requestLayout();
        adapter.suitView.invalidate();
    }
}
