/*
 * A Runnable that shows the third level of the address chooser. The title becomes the chosen
 * province name followed directly by the city name, and the given names are listed with the
 * current district preselected.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

class AddressNameUpdater implements Runnable {

  AddressNameUpdater(AddressChooseActivity activity, String[] names) {
    this.activity = activity;
    this.names = names;
  }

  final AddressChooseActivity activity;
  final String[] names;

  @Override
  public void run() {
    // indexOfId finds districtId within districts, and showList uses that position as the
    // preselected row.
    int index = this.activity.indexOfId(this.activity.districtId, this.activity.districts);
    this.activity.titleView.setText(this.activity.provinces[this.activity.provinceIndex]
        .getName() + this.activity.cities[this.activity.cityIndex].getName());

    this.activity.showList(3, names, index);
  }
}
