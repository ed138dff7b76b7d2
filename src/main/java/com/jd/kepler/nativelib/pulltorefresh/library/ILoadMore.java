/*
 * Footer control for a paging list: a load-more listener is registered, and each load's outcome is
 * reported back.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

/**
 * 带“加载更多”底部的列表
 */
public interface ILoadMore {

    void resetFooter();

    void setLoadingMoreFailed();

    void setLoadingMoreSucceed();

    void setOnLoadMoreListener(LoadMoreListener listener);

    void setReachEnd();
}
