/*
 * Re-enables the list row view that AddressItemClickListener disabled, after its one-second delay.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ItemReenableRunnable implements Runnable {
    final AddressItemClickListener owner;
    final View view;

    ItemReenableRunnable(final AddressItemClickListener owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
