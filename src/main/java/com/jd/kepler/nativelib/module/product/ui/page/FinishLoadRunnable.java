/*
 * Posted after a confirmed area; reports code 20 with the product's SKU id to the page's listener.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

class FinishLoadRunnable implements Runnable {
	
	final AddressSelectPage page;

	FinishLoadRunnable(AddressSelectPage s) {
		this.page = s;
	}

	@Override
	public void run() {
		page.onHide();
		page.callback.onAddressSelected(20, page.productInfo.getItem().getSkuId());
	}
	
}
