/*
 * A Runnable posted by updateSubmitButton. It refreshes the form, then enables submitButton
 * exactly when validateForm passes. It needs submitButton to be non-null, which the poster checks.
 */
package com.jd.kepler.nativelib.module.trade.ui.base;

class SubmitButtonUpdater implements Runnable {

    final EditReceiverInfoBaseActivity activity;

    SubmitButtonUpdater(EditReceiverInfoBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshForm();
        if (activity.validateForm()) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }
}
