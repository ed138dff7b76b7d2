/*
 * Forwards a tap to the fragment's select-all button through performClick. The view holding this
 * listener then runs that button's own click listener, exactly as a direct tap would.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class CartButtonProxyClickListener implements View.OnClickListener {

  CartButtonProxyClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View v) {
    this.fragment.selectAllButton.performClick();
  }
}
