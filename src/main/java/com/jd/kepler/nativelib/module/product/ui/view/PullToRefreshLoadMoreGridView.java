/*
 * Adds a load-more footer to the pull-to-refresh grid. Construction sets pull-from-start mode,
 * builds the footer with a retry listener, attaches it once, and registers a listener for when the
 * last item becomes visible. The ILoadMore methods then switch the footer between the reset,
 * loading failed, loading success and reached end states.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.pulltorefresh.library.ILoadMore;
import com.jd.kepler.nativelib.pulltorefresh.library.LoadMoreListener;
import com.jd.kepler.nativelib.pulltorefresh.library.LoadingMoreLayout;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshBase;
import com.jd.kepler.nativelib.widgets.GridViewWithHeaderAndFooter;

public class PullToRefreshLoadMoreGridView extends PTRGridViewWithHeaderAndFooter implements ILoadMore {

	LoadMoreListener loadMoreListener;

	LoadingMoreLayout footerLayout;
	private View loadingView;
	private Context context;
	private boolean footerAdded = false;

	public PullToRefreshLoadMoreGridView(Context context) {
		// Passing null attrs routes through the other constructor, so initLayout runs on every
		// construction path.
		this(context, null);
	}

	public PullToRefreshLoadMoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context is stored before initLayout, which builds the footer with it.
		this.context = context;
		initLayout();
	}

	private void initLayout() {
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 继续加载布局
		footerLayout = new LoadingMoreLayout(context);
		loadingView = footerLayout.findViewById(R.id.loading_layout);
		// The footer and the loading view are both 60 pixels tall, a raw pixel count rather than
		// dp.
		footerLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 60));
		loadingView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 60));
		//重试
		footerLayout.setOnRetryListener(new LoadMoreRetryListener(this));
		//设置footerLayout
		addFooterIfNeeded();
		setOnLastItemVisibleListener(new LoadMoreScrollListener(this));
	}

	public void addFooterIfNeeded() {
		// The flag and the parent check keep the footer from being added twice; it is added as not
		// selectable and starts in the reset state.
		if (!footerAdded && footerLayout.getParent() == null) {

			GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) getRefreshableView();
            gridView.addFooterView(footerLayout, null, false);

			resetFooter();
			footerAdded = true;
		}
	}

	@Override
	public void resetFooter() {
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
	public void setOnLoadMoreListener(LoadMoreListener loadingMoreListener) {
		this.loadMoreListener = loadingMoreListener;
	}

	@Override
	public void setReachEnd() {
		footerLayout.setFootersState(LoadingMoreLayout.FooterState.REACH_END);
	}



}
