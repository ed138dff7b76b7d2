package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;

class CartTabThreeClickListener implements View.OnClickListener {

  CartTabThreeClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View v) {
    if (!this.fragment.isFastClick()) {
      // Edit mode's third action needs a native login. Without one the tap does nothing and shows no message.
      if (AuthPreferences.getInstance().isNativeLoggedIn()) {
        this.fragment.onEditAction(3);
      }
    }
  }
}
