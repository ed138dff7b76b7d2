/*
 * Adapts a cart HTTP reply to OnCartResponseListener, passing the error id and the main SKU count
 * on success and calling onFailed when there is no CartView or the request errors.
 */
package com.jd.kepler.nativelib.auth.login;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.CartView;

class CartCallback extends NetworkErrorHandler {

    final KeplerApiManager manager;
    final OnCartResponseListener listener;

    CartCallback(KeplerApiManager manager, OnCartResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        if (listener == null) {
            return;
        }
        CartView cartView = (CartView) response.getResult();
        if (cartView != null) {
            // Error id "13" ends handling silently: the listener hears neither success nor
            // failure.
            if (cartView.getErrId().equals("13")) {
                return;
            }
            // A reply without a cart reports the count as "0".
            listener.onSuccess(cartView.getErrId(), cartView.getCart() == null ? "0" : cartView.getCart().getMainSkuNum());
        } else {
            listener.onFailed();
        }
    }

    @Override
    public void onError(HttpGroup.HttpError error) {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
