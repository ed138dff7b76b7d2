/*
 * Pull-to-refresh handler for the cart's expandable list. Each pull reloads the cart using the
 * filter index currently selected in the fragment's filter adapter.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.widget.ExpandableListView;

import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;

class ExpandableRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {

    final JDShoppingCartFragment fragment;

    ExpandableRefreshListener(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        fragment.loadByFilter(fragment.filterAdapter.getSelectedIndex());
    }
}
