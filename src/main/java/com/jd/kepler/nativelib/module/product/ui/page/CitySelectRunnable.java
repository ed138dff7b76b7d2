/*
 * Shows the fetched cities as stage 2, posted after they load. It preselects the saved city's row
 * and puts the chosen province in the header.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;

class CitySelectRunnable implements Runnable {
	
	final AddressSelectPage page;
	final String[] names;

	CitySelectRunnable(AddressSelectPage s, String[] n) {
		this.page = s;
		this.names = n;
	}

	@Override
	public void run() {
		int index = page.findEntityIndex(page.cityId, page.cities);
		page.selectedText.setText(page.provinces[page.selectedProvinceIndex].getName());
		page.selectedText.setVisibility(View.VISIBLE);
		page.showList(2, names, index);
	}
	
}
