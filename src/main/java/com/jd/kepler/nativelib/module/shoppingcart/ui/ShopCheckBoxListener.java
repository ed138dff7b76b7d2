/*
 * Applies a check box to the cart manager. Checking adds every shop from the current cart info,
 * unchecking clears the cart, and both paths reload the list with the loading text.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;
import android.widget.CheckBox;

import com.jd.kepler.nativelib.R;

class ShopCheckBoxListener implements View.OnClickListener {

  ShopCheckBoxListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    // This listener must be attached to a CheckBox, or the cast throws.
    CheckBox checkBox = (CheckBox) view;
    // By the time onClick runs, the click has already toggled the box, so isChecked gives the new
    // state.
    if (checkBox.isChecked()) {
      // Checking with no cart info adds nothing and skips the reload.
      if (this.fragment.cartAdapter.getCartInfo() != null) {
        this.fragment.cartManager.addShops(this.fragment.cartAdapter.getCartInfo().getCartResponseShops());
        this.fragment.refreshListData(null, true, this.fragment.getString(R.string.cart_loading), 2);
      }
    } else {
      this.fragment.cartManager.clearCart();
      this.fragment.refreshListData(null, true, this.fragment.getString(R.string.cart_loading), 2);
    }
  }
}
