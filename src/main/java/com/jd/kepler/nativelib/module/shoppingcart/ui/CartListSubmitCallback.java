package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequests2;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;

import java.util.List;

class CartListSubmitCallback implements CartRequests2.CartLoadCallback {

    final JDShoppingCartFragment fragment;

    final List list;

    CartListSubmitCallback(JDShoppingCartFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public void onStart() {}

    /**
     * The response is ignored, and on success the held list is shown with filterItems(-1). Start
     * and failure do nothing, so a failed submit shows nothing.
     */
    public void onSuccess(CartResponse response) {
        ShoppingController.showCartItems(fragment.activity, list, fragment.filterItems(-1), fragment
                .skuCallback);
    }

    public void onFailure(String errorMessage) {}
}
