/*
 * Reads redirectUrl from a response's JSON and opens the matching native screen. A URL containing
 * tradeViewStatic.html opens order filling and one containing cartStatic.html opens the shopping
 * cart. Any other URL, a missing key or a null JSON body does nothing.
 */
package com.jd.kepler.nativelib.module.product.util;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.module.ActivityNavigator;
import com.jd.kepler.nativelib.utils.LogUtils;

import org.json.JSONException;

final class RedirectCallback extends NetworkErrorHandler {
    final BaseKeplerActivity activity;
    /**
     * Passed through to openFillOrder as its second argument.
     */
    final boolean fromCart;

    RedirectCallback(BaseKeplerActivity activity, boolean fromCart) {
        super();
        this.activity = activity;
        this.fromCart = fromCart;
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse response) {
        JSONObjectProxy json = response.getJson();
        if(json != null) {
            String url = null;

            try {
                url = json.getString("redirectUrl");
            } catch (JSONException e) {
                LogUtils.logError("ShoppingController", e.getMessage());
            }

            if(!TextUtils.isEmpty(url)) {
                // Checked first and returns, so a URL containing both names opens only order
                // filling.
                if(url.contains("tradeViewStatic.html")) {
                    ActivityNavigator.openFillOrder(this.activity, this.fromCart, false);
                    return;
                }

                if(url.contains("cartStatic.html")) {
                    ActivityNavigator.openShoppingCart(this.activity);
                }
            }
        }

    }
}
