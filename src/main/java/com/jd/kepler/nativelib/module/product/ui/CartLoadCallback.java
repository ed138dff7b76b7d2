/*
 * Handles the reply to a cart request started from the pack list screen. A reply with a non-null
 * cart is posted to the activity as a CartUpdateTask, errors are logged, and prepare and progress
 * calls do nothing.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.util.Log;

import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCartEntity;

class CartLoadCallback implements HttpGroup.AllListener {

	final ProductPacksListActivity activity;

	@Override
	public void onEnd(HttpGroup.HttpResponse httpResponse) {
		final KeplerPdCartEntity cart = (KeplerPdCartEntity) httpResponse.getResult();

		// A null result, or a result whose cart field is null, is dropped without any update.
		if (cart != null && cart.cart != null) {

			activity.postSafely(new CartUpdateTask(this,cart));
		}
	}

	@Override
	public void onError(HttpGroup.HttpError httpError) {
		Log.e("请求错误", httpError.getMessage());
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onProgress(int current, int total) {
	}

	CartLoadCallback(ProductPacksListActivity activity)
	{
		this.activity = activity;
	}
}
