/*
 * A single callback that a load-more list invokes to ask for its next page.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

/**
 * 加载更多的回调
 */
public interface LoadMoreListener {
    void loadMore();
}
