/*
 * Keeps the hosting activity, product data and root view for one product-detail page, and
 * subscribes itself to the EventHub instance chosen by the product's manage key. The
 * three-argument constructor stores the context, keeps a non-null root view, then calls bind. In
 * bind, a subclass's getEventName override is consulted, and a non-empty name registers this
 * holder as that event's listener. onEvent, getValue and release do nothing here, so subclasses
 * supply the real behaviour.
 */
package com.jd.kepler.nativelib.module.product.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

public class PDFlipBaseViewHolder implements EventHub.Listener{

    protected static final String productDetailClassName = ProductDetailActivity.class.getName();
    protected BaseKeplerActivity activity;
    protected Context context;
    //数据相关
    protected KeplerPdInfoEntity pdInfo;
    protected String manageKey;
    protected String logTag = "PDBaseViewHolder";
    //view相关
    protected View rootView;
    //该页签是否展示，是否初始化，
    protected boolean visible = false, initialized = false;
    //事件分发控制器、
    public EventHub controller;

    public PDFlipBaseViewHolder(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context is a BaseKeplerActivity.
        activity = (BaseKeplerActivity) this.context;
    }

    public PDFlipBaseViewHolder(Context context, View rootView,KeplerPdInfoEntity pdInfo) {
        this(context);
        if(rootView != null){
            this.rootView = rootView;
        }
        bind(pdInfo);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public Object getValue(String key) {
        return null;
    }

    /**
     * A null pdInfo throws NullPointerException when its manage key is read.
     */
    public void bind(KeplerPdInfoEntity pdInfo) {
        this.pdInfo          = pdInfo;
        this.manageKey       = pdInfo.mManageKey;
        this.controller      = EventHub.getInstance(manageKey);
        // getEventName runs from inside the constructor, so an override cannot rely on its own
        // subclass fields, which are not yet initialized.
        if(!TextUtils.isEmpty(getEventName())){
            this.controller.addListener(getEventName(), this);
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
    }

    public void release(){

    }

    /**
     * 监听的事件名
     */
    protected String getEventName(){
        return null;
    }
}
