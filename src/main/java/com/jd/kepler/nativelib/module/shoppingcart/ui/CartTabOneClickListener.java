package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class CartTabOneClickListener implements View.OnClickListener {

  CartTabOneClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    if (!this.fragment.isFastClick()) {
      // Reloads the cart with filter 1. Rapid repeat taps are ignored.
      this.fragment.loadByFilter(1);
    }
  }
}
