/*
 * Closes the cart screen by finishing the fragment's host activity, which also ends the fragment.
 * Nothing is saved first.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class CartCloseClickListener implements View.OnClickListener {

  CartCloseClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    this.fragment.activity.finish();
  }
}
