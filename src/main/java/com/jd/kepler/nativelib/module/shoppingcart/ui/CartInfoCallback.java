/*
 * When an HTTP request ends, copies shop names from the reply into the cart response captured at
 * construction, using the fragment's vender-name map, and then asks the fragment to handle that
 * response.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;

class CartInfoCallback implements HttpGroup.HttpEndListener {

    final JDShoppingCartFragment fragment;

    final CartResponse response;

    CartInfoCallback(JDShoppingCartFragment fragment, CartResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse httpResponse) {
        // Name merging runs under the fragment's lock, and the lock is released in finally even if
        // merging throws. handleCartResponse runs after the lock is released.
        fragment.lock.lock();
        try {
            ShoppingController.applyShopNames(httpResponse, response, fragment.venderNames);
        } finally {
            fragment.lock.unlock();
        }
        fragment.handleCartResponse(response);
    }
}
