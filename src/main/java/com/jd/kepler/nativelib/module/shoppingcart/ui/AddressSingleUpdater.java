/*
 * A Runnable that shows the second level of the address chooser. The title shows the chosen
 * province and is made visible, and the names are listed with the current city preselected.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class AddressSingleUpdater implements Runnable {

  AddressSingleUpdater(AddressChooseActivity activity, String[] names) {
    this.activity = activity;
    this.names = names;
  }

  final AddressChooseActivity activity;
  final String[] names;

  @Override
  public void run() {
    int index = this.activity.indexOfId(this.activity.cityId, this.activity.cities);
    this.activity.titleView.setText(this.activity.provinces[this.activity.provinceIndex]
        .getName());
    // AddressVisibilityUpdater sets the title to GONE at level one, so it has to be shown again
    // here.
    this.activity.titleView.setVisibility(View.VISIBLE);
    this.activity.showList(2, names, index);
  }
}
