/*
 * Starts checkout from the cart. After the fast-click check it logs two analytics events, then
 * either shows a "no product selected" message or passes the adapter's selection type to
 * handleLoginOrAction.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;

class CheckoutClickListener implements View.OnClickListener {

  CheckoutClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    if (!this.fragment.isFastClick()) {
      KpMtaService.trackCustomEvent(this.fragment.activity,
          "MKShoppingCart_GotoBuy", null);
      //埋点 去结算
      KpMtaService.trackCustomEvent(this.fragment.activity,
          "JDbabyAndroid_201607132|48", null);

      int checkedCount;
      // Both events are logged before this check, so they fire even when nothing is selected.
      if (!this.fragment.cartAdapter.hasCheckedItem()) {
        this.fragment.showStringResource(R.string.cart_not_select_product);
      } else {
        checkedCount = this.fragment.cartAdapter.getSelectionType();
        this.fragment.handleLoginOrAction(checkedCount);
      }
    }
  }
}
