/*
 * Toggles select-all for the whole cart. It logs an analytics event, then, if the adapter holds
 * cart info, calls refreshCartInfoAlt when every shop is already checked and refreshCartInfo
 * otherwise, both with createCallback(-1).
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;

class SelectAllClickListener implements View.OnClickListener {

  SelectAllClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    KpMtaService.trackCustomEvent(this.fragment.activity,
        "MKShoppingCart_SelectAll", null);
    // Without cart info the tap is only logged. Unlike the edit and checkout listeners, no
    // isFastClick check stops repeated taps.
    if (this.fragment.cartAdapter.getCartInfo() != null) {
      // shopsAllChecked is the fragment's stored flag and is not recomputed here;
      // CartEditClickListener, for one, updates it when edit mode ends.
      if (this.fragment.shopsAllChecked) {
        ShoppingController.refreshCartInfoAlt(this.fragment.cartContext, this.fragment.cartAdapter.getCartInfo(), this.fragment.activity, this.fragment.createCallback(-1), this.fragment.loadingLayout);
      } else {
        ShoppingController.refreshCartInfo(this.fragment.cartContext, this.fragment.cartAdapter.getCartInfo(), this.fragment.activity, this.fragment.createCallback(-1), this.fragment.loadingLayout);
      }
    }
  }
}
