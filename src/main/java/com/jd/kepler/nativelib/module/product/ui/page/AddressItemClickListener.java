/*
 * Turns a row tap in the address list into a selection. It drops taps after destroy and taps that
 * come too close together, highlights the row, and then lets the page advance according to its
 * current stage.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	
	final AddressSelectPage page;

	AddressItemClickListener(AddressSelectPage p) {
		page = p;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!page.destroyed) {
			// Ignore clicks within one second of the previous accepted click
			long currentClickTime = System.currentTimeMillis();
			// For example, if a tap was accepted at 5000 ms, a tap at 5600 ms is dropped and a tap
			// at 6100 ms is accepted.
			if (currentClickTime - page.lastClickTime < 1000) { 
				return;
			} else {
				page.lastClickTime = currentClickTime;
			}
			page.listAdapter.setSelectedIndex(position);
			page.listView.postInvalidate();
			page.onItemSelected(position);
		}
	}
	
}
