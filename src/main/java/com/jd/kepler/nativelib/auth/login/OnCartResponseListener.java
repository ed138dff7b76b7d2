/*
 * Turns HttpGroup results for cart requests into two callbacks: onSuccess with the error id and
 * the main SKU count, and onFailed. onEnd expects the response result to be a KeplerPdCartEntity;
 * onReady does nothing.
 */
package com.jd.kepler.nativelib.auth.login;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCartEntity;

/**
 *
 * 响应事件监听
 *
 */
public abstract class OnCartResponseListener implements HttpGroup.ResultListener {

    public abstract void onSuccess(String errCode, String number);

    public abstract void onFailed();

    @Override
    public void onReady(HttpGroup.ResponseMarker httpSettings) {
    }

    @Override
    public void onEnd(HttpGroup.HttpResponse httpResponse) {
        KeplerPdCartEntity result = (KeplerPdCartEntity) httpResponse
                .getResult();
        // A result with errId "13" triggers neither callback, and a missing cart reports "0"
        // items; for example, errId "0" with mainSkuCount "3" gives onSuccess("0", "3"). A null
        // result, or a transport error through onError, calls onFailed.
        if (result != null) {
            if (!result.errId
                    .equals("13")) {
                onSuccess(result.errId, result.cart == null ? "0"
                        : result.cart.mainSkuCount);
            }
        } else {
            onFailed();
        }
    }

    @Override
    public void onError(HttpGroup.HttpError httpError) {
        onFailed();
    }
}
