/*
 * Re-enables the view disabled by SubmitClickListener once the posted delay has passed.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ButtonReenableRunnable implements Runnable {
    final SubmitClickListener owner;
    final View view;

    ButtonReenableRunnable(final SubmitClickListener owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
