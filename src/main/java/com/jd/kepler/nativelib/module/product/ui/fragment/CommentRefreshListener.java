/*
 * Pull-to-refresh hook for the comment list: each refresh gesture calls the content fragment's
 * loadComments(false), whereas CommentLoadMoreListener passes true.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.widget.ListView;

import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CommentListContentFragment fragment;

    CommentRefreshListener(CommentListContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadComments(false);
    }

}
