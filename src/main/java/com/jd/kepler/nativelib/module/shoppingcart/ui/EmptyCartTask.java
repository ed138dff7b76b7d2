/*
 * Runnable that switches the cart fragment to its empty state: it ends both pull-to-refresh
 * animations, sets the empty tip text, hides the title action, close icon, totals bar, login
 * prompt, list and recommendations, and shows the empty-cart layout, go-next link and pull-refresh
 * scroll.
 */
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
		// Both refresh indicators are completed first so neither keeps spinning once the list is
		// hidden.
		fragment.pullRefreshScroll.onRefreshComplete();
		fragment.listView.onRefreshComplete();
		fragment.noDataStateText.setText(fragment
				.getString(R.string.cart_empty_tip));
		fragment.rightTitleText.setVisibility(View.GONE);
		fragment.closeIcon.setVisibility(View.GONE);
		fragment.countPriceLayout.setVisibility(View.GONE);
		if (AuthPreferences.getInstance().isNativeLoggedIn()) {
			fragment.emptyLoginLayout.setVisibility(View.GONE);
		} else {
			fragment.emptyLoginLayout.setVisibility(View.GONE);
		}
		fragment.listView.setVisibility(View.GONE);
		fragment.recommendLayout.setVisibility(View.GONE);
		fragment.emptyNoDataLayout.setVisibility(View.VISIBLE);
		fragment.goNextPageLayout.setVisibility(View.VISIBLE);
		fragment.noDataStateText.setVisibility(View.VISIBLE);
		fragment.pullRefreshScroll.setVisibility(View.VISIBLE);
	}
}
