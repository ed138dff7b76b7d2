/*
 * Shows the province list as stage 1, preselecting the saved province's row, hiding the header and
 * revealing the list that open hid.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;

class ProvinceSelectRunnable implements Runnable {
	
	final AddressSelectPage page;
	final String[] names;

	ProvinceSelectRunnable(AddressSelectPage s, String[] n) {
		this.page = s;
		this.names = n;
	}

	@Override
	public void run() {
		int index = page.findEntityIndex(page.provinceId, page.provinces);
		page.selectedText.setVisibility(View.GONE);
		page.listView.setVisibility(View.VISIBLE);
		page.showList(1, names, index);
	}
	
}
