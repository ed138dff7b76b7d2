/*
 * Selects the fragment's stored group and child in the expandable list, passing true so the group
 * is expanded first.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

class SelectChildRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    SelectChildRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.expandableList.setSelectedChild(fragment.selectedGroup, fragment.selectedChild, true);
    }
}
