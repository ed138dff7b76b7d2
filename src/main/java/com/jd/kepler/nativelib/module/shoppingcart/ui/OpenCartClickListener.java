/*
 * Click listener that asks ShoppingCartManager to show its tip in the fragment's host activity;
 * the clicked view itself is not used.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;

class OpenCartClickListener implements View.OnClickListener {

    final JDShoppingCartFragment fragment;

    OpenCartClickListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        ShoppingCartManager.showTip(fragment.activity);
    }
}
