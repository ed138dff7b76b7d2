package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;

class EmptyCartTask implements Runnable {

	final JDShoppingCartFragment fragment;

	EmptyCartTask(JDShoppingCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Ends both refresh indicators before the list is hidden.
		fragment.cartRefresh.onRefreshComplete();
		fragment.listRefresh.onRefreshComplete();
		fragment.emptyText.setText(fragment
				.getString(R.string.cart_empty_tip));
		fragment.rightTitleText.setVisibility(View.GONE);
		fragment.closeIcon.setVisibility(View.GONE);
		fragment.bottomLayout.setVisibility(View.GONE);
		if (AuthPreferences.getInstance().isNativeLoggedIn()) {
			fragment.loginLayout.setVisibility(View.GONE);
		} else {
			fragment.loginLayout.setVisibility(View.GONE);
		}
		// Hides the list and content and shows the empty-state views; cartRefresh is made visible
		// last to host them.
		fragment.listRefresh.setVisibility(View.GONE);
		fragment.cartContent.setVisibility(View.GONE);
		fragment.emptyImage.setVisibility(View.VISIBLE);
		fragment.emptyButton.setVisibility(View.VISIBLE);
		fragment.emptyHint.setVisibility(View.VISIBLE);
		fragment.cartRefresh.setVisibility(View.VISIBLE);
	}
}
