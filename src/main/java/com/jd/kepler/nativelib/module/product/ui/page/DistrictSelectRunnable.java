/*
 * Shows the fetched districts as stage 3, posted after they load. It preselects the saved
 * district's row and shows the province and city names together in the header.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

class DistrictSelectRunnable implements Runnable {
	
	final AddressSelectPage page;
	final String[] names;

	DistrictSelectRunnable(AddressSelectPage s, String[] n) {
		this.page = s;
		this.names = n;
	}

	@Override
	public void run() {
		int index = page.findEntityIndex(page.districtId, page.districts);
		page.selectedText.setText(page.provinces[page.selectedProvinceIndex].getName() + page.cities[page.selectedCityIndex].getName());
		page.showList(3, names, index);
	}
	
}
