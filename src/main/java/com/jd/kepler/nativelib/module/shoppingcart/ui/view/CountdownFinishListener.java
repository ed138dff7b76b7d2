/*
 * Runs when a SKU countdown timer finishes. Unless the owning SkuView reports a rapid tap, it
 * builds a CartRequest with effect on and notify off and shows loading over the owner's container.
 * It then sends the request through ShoppingController, wrapping the owner's type 2 callback in a
 * CartRequestListener.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartRequest;

class CountdownFinishListener implements CountdownTimers.FinishCallback {
	final SkuView owner;
	final CartCountDrawable drawable;

	CountdownFinishListener(SkuView owner, CartCountDrawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void onFinish() {
		if (!owner.isRapidTap()) {
			CartRequest fillOrderRequest = new CartRequest();
			fillOrderRequest.setEffect(true);
			fillOrderRequest.setNotify(false);
			fillOrderRequest.setLoadingViewRoot(owner.getContainer());
			ShoppingController.sendCartRequest(owner.dataHelper,
					owner.activity.getHttpGroup(), owner.activity,
					fillOrderRequest, new CartRequestSender.CartRequestListener(
							owner.createCallback(2)));
		}
	}
}
