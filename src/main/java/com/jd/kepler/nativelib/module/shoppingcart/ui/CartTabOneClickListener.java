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
      // Edit mode: delete the chosen items. Rapid repeat taps are ignored.
      this.fragment.onEditAction(1);
    }
  }
}
