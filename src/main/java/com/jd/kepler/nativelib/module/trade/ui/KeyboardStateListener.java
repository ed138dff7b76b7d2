/*
 * Tracks the soft keyboard by setting initialized to true when it is shown and false when it is
 * hidden. BackButtonListener reads this flag.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.widgets.KeyboardListener;

class KeyboardStateListener implements KeyboardListener {
    final EditOrderAddressActivityNew activity;

    KeyboardStateListener(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        activity.initialized = true;
    }

    @Override
    public void onKeyboardHidden() {
        activity.initialized = false;
    }
}
