/*
 * When run, this wires the address field's input callbacks, so addressEdit must already exist at
 * that moment.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class AddressInputBinder implements Runnable {
    final EditOrderAddressActivityNew activity;

    AddressInputBinder(final EditOrderAddressActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addressEdit.setListener(new AddressInputListener(this));
    }
}
