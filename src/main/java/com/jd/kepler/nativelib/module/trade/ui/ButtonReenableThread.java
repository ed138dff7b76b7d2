package com.jd.kepler.nativelib.module.trade.ui;

/**
 * Makes the submit button clickable again 3000 ms after a submit. If the thread is interrupted,
 * the button stays unclickable.
 */
class ButtonReenableThread extends Thread {
    final SubmitOrderRunnable submitRunnable;

    ButtonReenableThread(SubmitOrderRunnable runnable) {
        this.submitRunnable = runnable;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            this.submitRunnable.activity.submitButton.setClickable(true);
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
