/*
 * Adds a non-selectable footer to the ListView and loads the next page when the list settles near
 * its end, unless the footer shows loading, end of data or failure. The footer's state is the only
 * guard. startLoadMore sets it to LOADING, and the caller must then report success, failure or the
 * end. After a failure, only the footer's retry path starts a load.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 带“加载更多”底部的下拉刷新 ListView：最后一项可见时自动加载，失败时点击底部重试
 */
public class PullToRefreshLoadMoreListView extends PullToRefreshAdapterViewBase<ListView> implements ILoadMore {

    /**
     * Without it startLoadMore does nothing, not even change the footer.
     */
    private LoadMoreListener loadMoreListener;
    private LoadingMoreLayout footerLayout;

    public PullToRefreshLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullToRefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerLayout = new LoadingMoreLayout(context);
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerLayout.setOnRetryListener(new LoadingMoreLayout.RetryListener() {
            @Override
            public void onRetry() {
                startLoadMore();
            }
        });
        // The false flag makes the footer not selectable, so the list does not treat it as a
        // selectable item.
        getRefreshableView().addFooterView(footerLayout, null, false);
        setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LoadingMoreLayout.FooterState state = footerLayout.getFooterState();
                // The listed states block the automatic load; RESET and LOADING_SUCCESS let it
                // through.
                if (state != LoadingMoreLayout.FooterState.LOADING
                        && state != LoadingMoreLayout.FooterState.REACH_END
                        && state != LoadingMoreLayout.FooterState.REACH_END_INVISIBLE
                        && state != LoadingMoreLayout.FooterState.LOADING_FAILED) {
                    startLoadMore();
                }
            }
        });
    }

    private void startLoadMore() {
        if (loadMoreListener != null) {
            // The footer goes to LOADING before the callback, so a completion reported
            // synchronously inside loadMore is not overwritten.
            footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING);
            loadMoreListener.loadMore();
        }
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    public void resetFooter() {
        // Clears an end or failure state, so automatic loading works again.
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.RESET);
    }

    @Override
    public void setLoadingMoreFailed() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING_FAILED);
    }

    @Override
    public void setLoadingMoreSucceed() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING_SUCCESS);
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setReachEnd() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.REACH_END);
    }

    /**
     * 已到最后一页，底部不再显示
     */
    public void setReachEndInvisible() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.REACH_END_INVISIBLE);
    }
}
