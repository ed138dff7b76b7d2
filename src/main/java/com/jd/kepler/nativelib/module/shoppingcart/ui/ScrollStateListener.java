/*
 * Scroll listener for the pull scroll view. On each scroll it marks the empty-state list's parent
 * as idle only when that list is shown and at its top, and idle false otherwise. The scroll-to-top
 * button is set GONE in every branch.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

import com.jd.kepler.nativelib.pulltorefresh.library.PullScrollView;

class ScrollStateListener implements PullScrollView.OnMyScrollListener {

    final JDShoppingCartFragment fragment;

    ScrollStateListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        if (fragment.emptyList.isShown() && fragment.emptyList.isAtTop()) {
            fragment.emptyList.setParentIdle(true);

            if (fragment.emptyList.isParentScrolledPastSwitch()) {
                fragment.scrollToTopButton.setVisibility(View.GONE);
            } else {
                fragment.scrollToTopButton.setVisibility(View.GONE);
            }
        } else {
            fragment.emptyList.setParentIdle(false);
            fragment.scrollToTopButton.setVisibility(View.GONE);
        }
    }
}
