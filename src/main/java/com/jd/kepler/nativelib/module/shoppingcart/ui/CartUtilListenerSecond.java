/*
 * Cart-manager callback that holds a reference to the cart fragment and declares no methods of its
 * own.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;

class CartUtilListenerSecond implements ShoppingCartManager.CartCallback {

    final JDShoppingCartFragment fragment;

    CartUtilListenerSecond(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }
}
