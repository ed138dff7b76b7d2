/*
 * Closes a cart dialog when its dismiss button is tapped. The type check has an empty body, so
 * every type just dismisses the dialog without touching the cart.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.widgets.JDDialog;

class DialogDismissClickListener implements View.OnClickListener {

  DialogDismissClickListener(JDShoppingCartFragment fragment, int type, JDDialog dialog) {
    this.fragment = fragment;
    this.type = type;
    this.dialog = dialog;
  }

  final JDShoppingCartFragment fragment;
  final int type;
  final JDDialog dialog;

  @Override
  public void onClick(View view) {
    if (2 == this.type) {
    }

    this.dialog.dismiss();
  }
}
