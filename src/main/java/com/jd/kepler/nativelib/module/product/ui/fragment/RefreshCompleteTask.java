/*
 * Posted runnable that ends the comment list's pull-to-refresh state by calling onRefreshComplete
 * on its view.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

class RefreshCompleteTask implements Runnable {

    final CommentListContentFragment fragment;

    RefreshCompleteTask(CommentListContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshListView.onRefreshComplete();
    }

}
