package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;

/**
 * Ends a refresh on whichever refresh view is visible. The scroll view wins when both are visible,
 * and nothing changes when neither is.
 */
class ResetRefreshStateRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    ResetRefreshStateRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (View.VISIBLE == fragment.scrollRefresh.getVisibility()) {
            fragment.scrollRefresh.onRefreshComplete();
            fragment.headerSwitcher.getLayoutParams().height = 0;
            fragment.headerSwitcher.setSwitchHeight(0);
            fragment.expandableRefresh.setVisibility(View.GONE);

            // Same edit-mode split as UpdateCheckStateRunnable: the select-all box in edit mode,
            // the checkout background otherwise.
            if (fragment.editMode) {
                if (fragment.allSelected) {
                    fragment.selectAllCheckBox.setChecked(true);
                } else {
                    fragment.selectAllCheckBox.setChecked(false);
                }
            } else {
                if (fragment.anySpecialChecked) {
                    fragment.checkoutButton.setBackgroundResource(R.drawable.button_i_01);
                } else {
                    fragment.checkoutButton.setBackgroundResource(R.drawable.button_i_02);
                }
            }
        } else if (View.VISIBLE == fragment.expandableRefresh.getVisibility()) {
            // This branch shows the empty-cart state: the empty tip and actions are shown, and the
            // bottom bar is hidden in both login states.
            fragment.expandableRefresh.onRefreshComplete();
            fragment.emptyTipText.setText(fragment.getString(R.string.cart_empty_tip));
            fragment.errorTipLayout.setVisibility(View.GONE);
            if (AuthPreferences.getInstance().isNativeLoggedIn()) {
                fragment.bottomBar.setVisibility(View.GONE);
            } else {
                fragment.bottomBar.setVisibility(View.GONE);
            }
            fragment.emptyActions.setVisibility(View.VISIBLE);
            fragment.emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }
}
