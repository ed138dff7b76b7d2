/*
 * Forwards a tap to the fragment's select-all check box through performClick, which for a CheckBox
 * also toggles its checked state and runs its click handling.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class CartEditProxyClickListener implements View.OnClickListener {

  CartEditProxyClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View v) {
    this.fragment.selectAllCheckBox.performClick();
  }
}
