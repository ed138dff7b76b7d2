/*
 * Cart-load callback that ignores start and failure. On success it discards the response and
 * passes the list captured at construction to ShoppingController.syncCartShops, together with the
 * fragment's activity, a callback from createCallback(-1) and the loading layout.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;

import java.util.List;

class CartBatchCallback implements CartRequestSender.CartLoadCallback {

    final JDShoppingCartFragment fragment;

    final List list;

    CartBatchCallback(JDShoppingCartFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public void onStart() {}

    public void onSuccess(CartResponse response) {
        ShoppingController.syncCartShops(fragment.activity, list, fragment.createCallback(-1), fragment
                .loadingLayout);
    }

    public void onFailure(String errorMessage) {}
}
