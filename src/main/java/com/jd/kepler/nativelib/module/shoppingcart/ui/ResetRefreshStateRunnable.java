/*
 * Ends a pull-to-refresh and restores whichever view is showing. If the list is visible, it
 * finishes the list refresh, collapses the empty-state list, hides the scroll container and syncs
 * the select-all control. In edit mode the checkbox follows cartContainsAll; otherwise the button
 * background follows shopsAllChecked. If the scroll container is visible instead, it finishes that
 * refresh and shows the empty-cart tip and layouts.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;

class ResetRefreshStateRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    ResetRefreshStateRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // If neither the list nor the scroll container is visible, nothing happens.
        if (View.VISIBLE == fragment.listView.getVisibility()) {
            fragment.listView.onRefreshComplete();
            // Height and switch height both go to zero, so the empty-state list takes no space
            // below the filled list.
            fragment.emptyList.getLayoutParams().height = 0;
            fragment.emptyList.setSwitchHeight(0);
            fragment.pullRefreshScroll.setVisibility(View.GONE);

            if (fragment.editMode) {
                if (fragment.cartContainsAll) {
                    fragment.selectAllCheckBox.setChecked(true);
                } else {
                    fragment.selectAllCheckBox.setChecked(false);
                }
            } else {
                if (fragment.shopsAllChecked) {
                    fragment.selectAllButton.setBackgroundResource(R.drawable.button_i_01);
                } else {
                    fragment.selectAllButton.setBackgroundResource(R.drawable.button_i_02);
                }
            }
        } else if (View.VISIBLE == fragment.pullRefreshScroll.getVisibility()) {
            fragment.pullRefreshScroll.onRefreshComplete();
            fragment.noDataStateText.setText(fragment.getString(R.string.cart_empty_tip));
            fragment.emptyLoadError.setVisibility(View.GONE);
            if (AuthPreferences.getInstance().isNativeLoggedIn()) {
                fragment.countPriceLayout.setVisibility(View.GONE);
            } else {
                fragment.countPriceLayout.setVisibility(View.GONE);
            }
            fragment.goNextPageLayout.setVisibility(View.VISIBLE);
            fragment.emptyNoDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
