/*
 * Submits the address form. The button is disabled for two seconds first, the form is refreshed,
 * then validated.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final EditOrderAddressActivityNew activity;

    SubmitClickListener(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        v.setEnabled(false);
        activity.postDelayedSafely(new ButtonReenableRunnable(this, v), 2000);
        // The form is refreshed before validation, so validateForm checks the current values.
        activity.refreshForm();
        if (activity.validateForm()) {
            // Only the activity's submitButton triggers a resubmit; any other view that passes
            // validation does nothing more.
            if (v == activity.submitButton) {
                activity.submitAddressAgain();
            }
        } else {
            activity.showValidationErrors();
        }
    }
}
