/*
 * Routes the result of one asynchronous request back to AddressSelectPage, picking the page
 * handler by the action code fixed at construction, which is the same 2, 3 or 4 that requestData
 * was given.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;

class AddressDataCallback implements ProductDetailModel.StepListener {
	
	final AddressSelectPage page;
	final int action;

	AddressDataCallback(AddressSelectPage page, int action) {
		this.page = page;
		this.action = action;
	}

	@Override
	public void onStep(KeplerPdInfoEntity response, int eno, boolean success) {
		// A failed step ends selection with code 99 whatever the action was.
		if (!success) {
			page.callback.onAddressSelected(99, page.productInfo.getItem().getSkuId());
		} else {
			switch (action) {
				case 2:
					page.onCitiesLoaded(eno);
					break;
				case 3:
					page.onDistrictsLoaded(eno);
					break;
				case 4:
					page.onConfirmed(eno);
					break;
				default: // no-op
					break;
			}
		}
	}
	
}
