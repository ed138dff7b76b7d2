/*
 * Wraps one cart reply: it keeps the raw CartView, derives an error message from its error id and
 * builds the cart content from its Cart. The cache flag and load time are not touched by the
 * constructor and stay false and 0 until the caller sets them.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.CartView;

/**
 * 购物车接口的返回结果：原始的CartView与转化后的购物车内容
 */
public class CartResponse {

    private CartView cartView;
    private CartResponseInfo info;
    private String errorMessage;
    private boolean cache;
    private long dataLoadedTime;

    /**
     * errId不为空且不为"0"时为失败，错误信息取errMsg，没有时取errId
     */
    public CartResponse(CartView cartView) {
        this.cartView = cartView;
        if (cartView != null) {
            String errId = cartView.getErrId();
            // Examples: errId null, "" or "0" leaves errorMessage null; errId "5" with errMsg
            // "busy" gives "busy"; errId "5" with an empty errMsg gives "5".
            if (!TextUtils.isEmpty(errId) && !"0".equals(errId)) {
                errorMessage = TextUtils.isEmpty(cartView.getErrMsg()) ? errId : cartView.getErrMsg();
            }
            // This runs even when an error was found, so a reply can carry both an error message
            // and content; a missing Cart leaves info null.
            if (cartView.getCart() != null) {
                info = new CartResponseInfo(cartView.getCart());
            }
        }
    }

    public CartView getCartView() {
        return cartView;
    }

    public CartResponseInfo getInfo() {
        return info;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public long getDataLoadedTime() {
        return dataLoadedTime;
    }

    public void setDataLoadedTime(long dataLoadedTime) {
        this.dataLoadedTime = dataLoadedTime;
    }
}
