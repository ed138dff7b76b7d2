/*
 * PullToRefreshAdapterViewBase calls setEmptyViewInternal on lists that implement this, instead of
 * their setEmptyView.
 */
package com.jd.kepler.nativelib.pulltorefresh.library.internal;

import android.view.View;

/**
 * 可刷新的列表实现此接口：外部的 setEmptyView 交给下拉刷新视图，setEmptyViewInternal 才交给列表本身
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
