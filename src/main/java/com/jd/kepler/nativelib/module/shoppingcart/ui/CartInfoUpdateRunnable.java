package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.R;

/**
 * Redraws the cart list from the data it already holds, e.g. after the yanbao map was filled.
 */
class CartInfoUpdateRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    CartInfoUpdateRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.refreshListData(null, true, fragment.getString(R.string.cart_loading), 2);
    }
}
