/*
 * Keyboard listener for the address edit screen: showing the keyboard puts the activity into
 * address-edit state, and hiding it queues a ShowUserLayoutRunnable that reveals the user layout
 * and then leaves edit state.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import com.jd.kepler.nativelib.widgets.KeyboardListener;

class AddressLayoutListener implements KeyboardListener {
    final EditOrderAddressActivityNew activity;
    AddressLayoutListener(EditOrderAddressActivityNew editOrderAddressActivityNew){
        activity = editOrderAddressActivityNew;
    }
    @Override
    public void onKeyboardShown() {
    	activity.postAddressEditState(true);
    }

    @Override
    public void onKeyboardHidden() {
    	activity.postSafely(new ShowUserLayoutRunnable(this));
    	activity.postAddressEditState(false);
    }


}
