/*
 * When the dialog appears, it is stored as the fragment's currentDialog, so the fragment holds the
 * dialog that is on screen. Nothing here clears that field when the dialog closes.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.content.DialogInterface;

import com.jd.kepler.nativelib.widgets.JDDialog;

class ConfirmDialogShowListener implements DialogInterface.OnShowListener {

  ConfirmDialogShowListener(JDShoppingCartFragment fragment, JDDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  final JDShoppingCartFragment fragment;
  final JDDialog dialog;

  @Override
  public void onShow(DialogInterface dialogInterface) {
    this.fragment.currentDialog = dialog;
  }
}
