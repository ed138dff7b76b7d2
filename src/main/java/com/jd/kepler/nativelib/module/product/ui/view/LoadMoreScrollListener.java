/*
 * Starts loading the next page when the grid's last item becomes visible. The footer state is the
 * guard: a load begins only when none is running, the end has not been reached and the last
 * attempt did not fail. Repeated visibility callbacks therefore don't start duplicate loads, and a
 * failed load waits for the retry path.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import com.jd.kepler.nativelib.pulltorefresh.library.LoadingMoreLayout;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;

class LoadMoreScrollListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final PullToRefreshLoadMoreGridView gridView;

    LoadMoreScrollListener(PullToRefreshLoadMoreGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onLastItemVisible() {
        if ((gridView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.LOADING) &&
                        (gridView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.REACH_END) &&
                        (gridView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.LOADING_FAILED)) {
            if (gridView.loadMoreListener != null) {
                gridView.footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING);
                gridView.loadMoreListener.loadMore();
            }
        }
    }
}
