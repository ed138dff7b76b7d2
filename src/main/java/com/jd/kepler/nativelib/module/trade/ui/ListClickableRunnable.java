/*
 * Makes the list activity's createButton clickable again when run after a delay.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class ListClickableRunnable implements Runnable {
    final EditOrderAddressListActivity activity;

    ListClickableRunnable(final EditOrderAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.createButton.setClickable(true);
    }
}
