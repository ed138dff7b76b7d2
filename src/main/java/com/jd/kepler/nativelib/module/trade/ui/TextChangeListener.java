package com.jd.kepler.nativelib.module.trade.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the region text; every change refreshes the submit button of the address form.
 */
class TextChangeListener implements TextWatcher {
    final EditOrderAddressActivityNew activity;

    TextChangeListener(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.onAddressTextChanged();
    }
}
