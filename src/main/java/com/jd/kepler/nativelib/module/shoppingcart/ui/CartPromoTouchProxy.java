/*
 * Handles clicks, not touch events: a tap is forwarded to guessExpandCheck through performClick,
 * just as CartPromoClickProxy does.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class CartPromoTouchProxy implements View.OnClickListener {

  CartPromoTouchProxy(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View v) {
    this.fragment.guessExpandCheck.performClick();
  }
}
