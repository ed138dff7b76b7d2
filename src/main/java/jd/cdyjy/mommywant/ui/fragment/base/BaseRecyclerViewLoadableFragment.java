/*
 * Adds load-more paging to the list fragment through the footer status of a
 * RecyclerViewFooterAdapter. Scrolling forward until the last item is fully visible, or tapping
 * the footer in state 1 or 3, sets status 2 and requests with isRefresh false. onPageLoaded then
 * sets the footer to 1 when more pages remain or 4 when none do, and errors set it to 3. While the
 * footer is 0, 2 or 4, scrolling does not trigger a request.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.base.RecyclerViewFooterAdapter;

/**
 * 支持加载更多的fragment
 */
public class BaseRecyclerViewLoadableFragment extends BaseRecyclerViewFragment {

    /**
     * 最后一项是否已完整显示
     */
    private boolean isLastItemVisible(RecyclerView recyclerView, boolean isVertical) {
        // The last laid-out child must sit at the final adapter position and its far edge must not
        // pass the RecyclerView's. For example, with 20 items and last child position 19, a bottom
        // of 1800 against a view bottom of 1820 gives true, while 1850 gives false.
        final int lastVisibleItemIndex = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        boolean result = (lastVisibleItemIndex >= 0
                && lastVisibleItemIndex >= recyclerView.getAdapter().getItemCount() - 1);

        if (result) {
            if (isVertical) {
                result = !(recyclerView.getChildAt(recyclerView.getChildCount() - 1)
                        .getBottom() > recyclerView.getBottom());
            } else {
                result = !(recyclerView.getChildAt(recyclerView.getChildCount() - 1)
                        .getRight() > recyclerView.getRight());
            }
        }
        return result;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected boolean isVerticalScroll() {
        return true;
    }

    @Override
    protected boolean isEmptyResult() {
        // The error view is only used for an empty list; with items shown, onDataError marks the
        // footer as an error instead.
        return getItemCount() == 0;
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final boolean isVertical = isVerticalScroll();
        // Only forward scrolling along the configured axis can trigger load-more.
        if ((isVertical && dy > 0 || !isVertical && dx > 0)
                && canLoadMore()) {

            final int footerState = getFooterState();
            // Status 2 is set just before each load-more request, so it blocks duplicates while
            // one is in flight; 0 and 4 also block.
            if (footerState != 0
                    && footerState != 2
                    && footerState != 4) {
                if (isLastItemVisible(recyclerView, isVertical)) {
                    setFooterState(2);
                    loadRequest(getRequestId(), false);
                }
            }
        }
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> viewTypes) {
        RecyclerViewFooterAdapter adapter = new RecyclerViewFooterAdapter(viewTypes);
        // The footer starts at 1, so the first scroll to the end can trigger a load.
        adapter.setStatus(1);
        return adapter;
    }

    private int getFooterState() {
        // This cast assumes the adapter came from createAdapter above; an override returning
        // another adapter type breaks every footer method.
        return ((RecyclerViewFooterAdapter) getAdapter()).getStatus();
    }

    protected final void setFooterState(int status) {
        ((RecyclerViewFooterAdapter) getAdapter()).setStatus(status);
    }

    protected void setFooterLoading() {
        setFooterState(1);
    }

    protected final void setFooterIdle() {
        setFooterState(0);
    }

    protected void setFooterNoMore() {
        setFooterState(4);
    }

    protected void setFooterError() {
        setFooterState(3);
    }

    @Override
    protected void onPageLoaded(EntityBasePage entityPage) {
        super.onPageLoaded(entityPage);

        // A failed initial page leaves the footer unchanged; only a failed later page shows the
        // footer error.
        if (entityPage.success) {
            if (entityPage.isInitalPage()) {
                if (entityPage.hasMore()) {
                    setFooterLoading();
                } else {
                    setFooterNoMore();
                }
            } else {
                if (!entityPage.hasMore()) {
                    setFooterNoMore();
                } else {
                    setFooterLoading();
                }
            }
        } else {
            // 加载更多失败后，在页脚显示重加载
            if (!entityPage.isInitalPage()) {
                setFooterError();
            }
        }
    }

    @Override
    protected void onDataError(EntityBase entityObject, Exception exp) {
        super.onDataError(entityObject, exp);

        // With items already listed, the failure shows on the footer, where a tap on divFooter in
        // state 3 retries.
        if (getItemCount() > 0) {
            setFooterError();
        }
    }

    @Override
    public boolean handleClick(int vid, Object tag, View v) {
        // Footer taps count as handled even when the state does not allow a load, so they never
        // reach the activity.
        boolean handleResult = true;
        switch (vid) {
            case R.id.divFooter:
                final int footerState = getFooterState();

                // 当前是异常状态或者当前是加载状态点击
                if (footerState == 3
                        || footerState == 1) {
                    setFooterState(2);
                    loadRequest(getRequestId(), false);
                }
                break;
            default:
                handleResult = super.handleClick(vid, tag, v);
                break;
        }

        return handleResult;
    }
}
