/*
 * Posted after a successful cart load; calls the fragment's reportLaunchTime through the listener
 * that created it.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

class PostUpdateRunnable implements Runnable {

    final CartSkuViewListener listener;

    PostUpdateRunnable(CartSkuViewListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.reportLaunchTime();
    }
}
