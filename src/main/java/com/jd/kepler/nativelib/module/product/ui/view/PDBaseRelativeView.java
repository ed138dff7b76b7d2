/*
 * RelativeLayout counterpart of the linear base view. It keeps the product entity, its manage key
 * and the matching EventHub, which bindData fills. It calls the subclass's initViews once
 * inflation finishes. A listener is registered only when a subclass supplies a non-empty action
 * name and, by overriding onEvent, reacts to dispatches on that hub.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.ui.ProductDetailActivity;

public abstract class PDBaseRelativeView extends RelativeLayout implements EventHub.Listener {
    protected static final String productDetailClassName = ProductDetailActivity.class.getName();
    protected Context context;
    protected KeplerPdInfoEntity pdInfo;
    protected String manageKey;
    protected EventHub controller;
    /**
     * Flipped to true by markBound; subclasses overriding markBound keep it false unless they call
     * super.
     */
    protected boolean bound = false;

    public PDBaseRelativeView(Context context) {
        super(context);
        this.context = context;
    }

    public PDBaseRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    public Object getValue(String pKey) {
        return null;
    }

    protected abstract void initViews();
    /**
     * Reads pd.mManageKey directly, so a null entity cannot be bound. getActionName is null by
     * default, which skips listener registration.
     */
    public void bindData(KeplerPdInfoEntity pd) {
        this.pdInfo = pd;
        manageKey = pd.mManageKey;
        controller = EventHub.getInstance(manageKey);
        if (!TextUtils.isEmpty(getActionName())) {
            controller.addListener(getActionName(), this);
        }
    }

    @Override
    public void onEvent(String action, Bundle bundle) {

    }

    public void markBound() {
        bound = true;
    }

    protected String getActionName() {
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookup is deferred until here because the children exist only once inflation has
        // finished.
        initViews();
    }
}
