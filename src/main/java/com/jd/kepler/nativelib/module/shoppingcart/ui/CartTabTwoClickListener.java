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
      // Edit mode: move the chosen items to favourites. Rapid repeat taps are ignored.
      this.fragment.onEditAction(2);
    }
  }
}
