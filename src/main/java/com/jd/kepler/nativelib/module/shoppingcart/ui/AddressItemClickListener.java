/*
 * Handles a tap on a row of the address chooser's list. The row is marked selected in the adapter,
 * the list is redrawn, and then the position is passed on to the activity.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {

  AddressItemClickListener(AddressChooseActivity activity) {
    this.activity = activity;
  }

  final AddressChooseActivity activity;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.activity.adapter.setSelectedIndex(position);
    // postInvalidate only schedules the redraw, so onItemSelected runs before the new highlight is
    // drawn.
    this.activity.listView.postInvalidate();
    this.activity.onItemSelected(position);
  }
}
