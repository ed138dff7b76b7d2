/*
 * Settings passed with a cart query: both flags default to false and the loading container is null
 * until a setter is called.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.view.ViewGroup;

/**
 * 购物车查询请求的显示设置：是否显示加载效果、是否提示，以及加载视图所在的容器
 */
public class CartRequest {

    private boolean effect;
    private boolean notify;
    /**
     * Container the loading view is placed in; null until setLoadingViewRoot is called.
     */
    private ViewGroup loadingViewRoot;

    public boolean isEffect() {
        return effect;
    }

    public void setEffect(boolean effect) {
        this.effect = effect;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public ViewGroup getLoadingViewRoot() {
        return loadingViewRoot;
    }

    public void setLoadingViewRoot(ViewGroup loadingViewRoot) {
        this.loadingViewRoot = loadingViewRoot;
    }
}
