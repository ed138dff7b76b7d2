/*
 * Forwards the list's load-more request to the content fragment as loadComments(true).
 * loadComments decides what that flag means.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import com.jd.kepler.nativelib.pulltorefresh.library.LoadMoreListener;

class CommentLoadMoreListener implements LoadMoreListener {

    final CommentListContentFragment fragment;

    CommentLoadMoreListener(CommentListContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        fragment.loadComments(true);
    }

}
