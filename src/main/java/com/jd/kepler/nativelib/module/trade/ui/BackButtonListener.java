/*
 * Handles the back button on the address edit screen. While the soft keyboard is open, a press
 * only hides the keyboard. Otherwise it closes the screen.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackButtonListener implements View.OnClickListener {
    final EditOrderAddressActivityNew activity;

    BackButtonListener(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // initialized is set to true by KeyboardStateListener while the keyboard is shown, so the
        // first press with the keyboard open never finishes the activity.
        if (activity.initialized) {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        } else {
            activity.finish();
        }
    }
}
