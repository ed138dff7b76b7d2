/*
 * Pull-to-refresh handler for the scroll container used in the empty and error states. Each pull
 * reloads using the filter index currently selected.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import com.jd.kepler.nativelib.pulltorefresh.library.PullScrollView;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;

class ScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener<PullScrollView> {

    final JDShoppingCartFragment fragment;

    ScrollViewRefreshListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh(PullToRefreshBase<PullScrollView> refreshView) {
        fragment.loadByFilter(fragment.filterAdapter.getSelectedIndex());
    }
}
