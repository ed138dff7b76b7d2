/*
 * HTTP callback that applies a stock reply to the cart response captured at construction. When the
 * reply carries JSON, updateStockState runs under the fragment's lock, and the response goes to
 * handleCartResponse only if that call returns true. Errors are ignored.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;

class CartUpdateCallback extends NetworkErrorHandler {

    final JDShoppingCartFragment fragment;

    final CartResponse response;

    CartUpdateCallback(JDShoppingCartFragment fragment, CartResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onEnd(final HttpGroup.HttpResponse response) {
        // A null reply, or one without JSON, changes nothing and triggers no redraw.
        if (response != null && response.getJson() != null) {
            boolean b = false;

            fragment.lock.lock();
            try {
                b = ShoppingController.updateStockState(response, this.response);
            } finally {
                fragment.lock.unlock();
            }
            if (b) {
                fragment.handleCartResponse(this.response);
            }
        }
    }

    @Override
    public void onError(HttpGroup.HttpError e) {}
}
