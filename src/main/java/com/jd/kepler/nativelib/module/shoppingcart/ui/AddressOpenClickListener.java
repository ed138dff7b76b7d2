/*
 * Opens the address chooser. A tap starts AddressChooseActivity from the fragment's host activity
 * with an explicit Intent that carries no extras.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.content.Intent;
import android.view.View;

class AddressOpenClickListener implements View.OnClickListener {

  AddressOpenClickListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.activity, AddressChooseActivity.class);
    this.fragment.activity.startActivity(intent);
  }
}
