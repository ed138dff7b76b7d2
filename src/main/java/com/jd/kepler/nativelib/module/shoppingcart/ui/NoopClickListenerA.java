/*
 * Click listener bound to the cart fragment; its onClick does nothing, so clicks on the view are
 * ignored.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class NoopClickListenerA implements View.OnClickListener {

    final JDShoppingCartFragment fragment;

    NoopClickListenerA(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {}
}
