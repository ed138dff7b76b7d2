/*
 * Unchecks the fragment's select-all checkbox, reaching the fragment through the owning
 * CartLoadCallback.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

class UncheckAllRunnable implements Runnable {

    final JDShoppingCartFragment.CartLoadCallback owner;

    UncheckAllRunnable(JDShoppingCartFragment.CartLoadCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.selectAllCheckBox.setChecked(false);
    }
}
