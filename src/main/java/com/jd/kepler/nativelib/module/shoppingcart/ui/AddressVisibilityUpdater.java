/*
 * A Runnable that shows the first level of the address chooser. It hides the title, makes the list
 * visible and lists the names with the current province preselected. Levels two and three are
 * drawn by AddressSingleUpdater and AddressNameUpdater.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class AddressVisibilityUpdater implements Runnable {

  AddressVisibilityUpdater(AddressChooseActivity activity, String[] names) {
    this.activity = activity;
    this.names = names;
  }

  final AddressChooseActivity activity;
  final String[] names;

  @Override
  public void run() {
    int index = this.activity.indexOfId(this.activity.provinceId, this.activity.provinces);
    this.activity.titleView.setVisibility(View.GONE);
    this.activity.listView.setVisibility(View.VISIBLE);
    this.activity.showList(1, names, index);
  }
}
