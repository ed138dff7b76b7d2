/*
 * Background thread started after an order submit that waits three seconds and then makes the
 * submit button clickable again, so repeated taps cannot resubmit in that window.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ButtonReenableThread extends Thread {
    final SubmitOrderRunnable submitRunnable;

    ButtonReenableThread(SubmitOrderRunnable runnable) {
        this.submitRunnable = runnable;
    }

    @Override
    public void run() {
        try {
            // If the thread is interrupted during this wait, the catch skips the re-enable and the
            // button stays unclickable.
            Thread.sleep(3000);
            // The button is changed on the UI thread.
            final View button = this.submitRunnable.activity.submitButton;
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.setClickable(true);
                }
            });
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
