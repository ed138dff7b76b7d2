/*
 * Rolls back a failed comment load. It clears the loading flag and, when not refreshing, restores
 * page to lastLoadedPage. It then sets the pull-to-refresh view's failed or complete state and
 * sets the network-error view as the list's empty view.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.widget.ListView;

class LoadMoreFailedTask implements Runnable {
    final CommentHttpCallback parent;

    LoadMoreFailedTask(CommentHttpCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.loading = false;
        if (!parent.refreshing) {
            parent.fragment.page = parent.fragment.lastLoadedPage;
            parent.fragment.refreshListView.setLoadingMoreFailed();
        }
        if (parent.refreshing) {
            parent.fragment.refreshListView.setLoadingMoreFailed();
        } else {
            parent.fragment.refreshListView.onRefreshComplete();
        }
        ListView list = parent.fragment.refreshListView.getRefreshableView();
        list.setEmptyView(parent.fragment.showNetworkError());
    }
}
