/*
 * When the loading footer's retry fires, this sets the footer to loading and asks the grid's
 * load-more listener for more data. It does nothing when no listener is set.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import com.jd.kepler.nativelib.pulltorefresh.library.LoadingMoreLayout;

class LoadMoreRetryListener implements LoadingMoreLayout.RetryListener {
    final PullToRefreshLoadMoreGridView gridView;

    LoadMoreRetryListener(PullToRefreshLoadMoreGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onRetry() {
        if (gridView.loadMoreListener != null) {
            gridView.footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING);
            gridView.loadMoreListener.loadMore();
        }
    }
}
