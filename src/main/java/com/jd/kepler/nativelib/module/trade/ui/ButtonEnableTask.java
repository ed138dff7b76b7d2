/*
 * Runnable that sets the enabled state of the fill-order submit button, so callers can post the
 * change instead of touching the view directly.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class ButtonEnableTask implements Runnable {
    final NewFillOrderActivity activity;
    final boolean enabled;

    ButtonEnableTask(NewFillOrderActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.activity.submitButton.setEnabled(this.enabled);
    }
}
