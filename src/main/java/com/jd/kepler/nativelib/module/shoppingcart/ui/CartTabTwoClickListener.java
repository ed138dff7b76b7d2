package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class CartTabTwoClickListener implements View.OnClickListener {

  CartTabTwoClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View v) {
    if (!this.fragment.isFastClick()) {
      // Reloads the cart with filter 2. Rapid repeat taps are ignored.
      this.fragment.loadByFilter(2);
    }
  }
}
