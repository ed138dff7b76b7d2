/*
 * Puts the fragment into its loading state by calling refreshListData with no data, the
 * cart-loading string and the argument 2. The item-count change handler makes the same call.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.R;

class ShowLoadingRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    ShowLoadingRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.refreshListData(null, true, fragment.getString(R.string.cart_loading), 2);
    }
}
