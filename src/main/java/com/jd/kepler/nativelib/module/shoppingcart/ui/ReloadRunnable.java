/*
 * Calls the fragment's reportLaunchTime, reaching the fragment through the CartLoadCallback that
 * owns this runnable.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

class ReloadRunnable implements Runnable {

    final JDShoppingCartFragment.CartLoadCallback owner;

    ReloadRunnable(JDShoppingCartFragment.CartLoadCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.reportLaunchTime();
    }
}
