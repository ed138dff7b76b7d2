/*
 * Re-enables the view that ClickDebounceListener disabled, one second after the click, and skips a
 * null view.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class ViewEnableTask implements Runnable {
    final ClickDebounceListener listener;
    final View view;

    ViewEnableTask(ClickDebounceListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view != null) {
            this.view.setEnabled(true);
        }
    }
}
