/*
 * Background thread that waits three seconds and then posts a task that makes the activity's
 * confirmCodButton clickable again, the same pattern ButtonReenableThread uses for the submit
 * button.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class SecondButtonReenableThread extends Thread {
    final NewFillOrderActivity activity;

    SecondButtonReenableThread(NewFillOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // An interrupt during the sleep skips the re-enable and leaves the button unclickable.
            Thread.sleep(3000);
            // The button is changed on the UI thread.
            final View button = activity.confirmCodButton;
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
