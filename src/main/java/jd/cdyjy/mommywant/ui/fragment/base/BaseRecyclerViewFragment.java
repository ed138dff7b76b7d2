/*
 * Pull-to-refresh list fragment that feeds the main request's result into a
 * BaseRecyclerViewAdapter. initViews finds the refresh layout or a plain RecyclerView, registers
 * view types once, and builds the adapter, scroll listener and layout manager. On success,
 * onDataLoaded sends paged entities to onPageLoaded, which syncs the PagedRequest's page numbers
 * and then replaces or appends items, and plain entities to onListLoaded. Each success path and
 * the error path end the pull spinner. Pull-down and refreshData both reload the main request id
 * with isRefresh true.
 */
package jd.cdyjy.mommywant.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.aphidmobile.b.c;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.entity.EntityPageInfo;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.PagedRequest;
import jd.cdyjy.mommywant.loadinglayout.SimpleHeaderLayout;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.view.divider.RecyclerViewDivider;
import jd.cdyjy.mommywant.util.ListUtils;

public class BaseRecyclerViewFragment extends BaseViewPagerPageFragment implements
        PullToRefreshBase.OnRefreshListener2 {
    protected PullToRefreshRecyclerView refreshLayout;
    private BaseRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Filled by registerViewTypes only while empty, so recreating the view does not register
     * twice; the same map is handed to the adapter.
     */
    private SparseArray<Integer> viewTypes = new SparseArray<>(2);

    @Override
    public int getContentLayout() {
         return R.layout.fragment_recyclerview;
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // When isRefreshing() holds after state is restored, this makes the same onRefreshComplete() call that stopRefreshing
        // uses.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    protected void resetLoadState() {
        // A detached fragment also drops its list items, so the next load starts from an empty
        // adapter.
        super.resetLoadState();

        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The pull-to-refresh layout with id loader is preferred and its inner RecyclerView is
        // used; without it, a plain RecyclerView with id recyclerview is used and pull-to-refresh
        // is not set up.
        refreshLayout = (PullToRefreshRecyclerView) c.a(view, R.id.loader);
        if (refreshLayout != null) {
            recyclerView = refreshLayout.getRefreshableView();
        } else {
            recyclerView = (RecyclerView) c.a(view, R.id.recyclerview);
        }

        if (refreshLayout != null) {
            setupRefresh(refreshLayout);
        }

        if (viewTypes.size() == 0) {
            registerViewTypes(viewTypes);
        }

        if (recyclerView != null) {
            setupRecyclerView();
        }
    }

    protected void setupRefresh(PullToRefreshRecyclerView refreshLayout) {
        // Only pulling from the start is enabled, which is why onPullUpToRefresh is left empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setHeaderLayout(new SimpleHeaderLayout(getContext()));
    }

    protected void registerViewTypes(SparseArray<Integer> viewTypes) {

    }

    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> viewTypes) {
        return new BaseRecyclerViewAdapter(viewTypes);
    }

    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    protected BaseRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    protected void setupRecyclerView() {
        // The adapter lives in a field and is created once, so it survives view recreation and is
        // only reattached to the new RecyclerView.
        if (adapter == null) {
            adapter = createAdapter(viewTypes);
        }

        if (adapter != null) {
            adapter.setHolderListener(this);
            recyclerView.setAdapter(adapter);
        }

        // The listener is created once and added on each setup; releaseViews removes it together
        // with the adapter.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    BaseRecyclerViewFragment.this.onScrolled(recyclerView, dx, dy);
                }
            };
        }
        recyclerView.addOnScrollListener(scrollListener);
        setupLayoutManager(recyclerView);
    }

    /**
     * 默认使用竖向线性布局，并添加分割线
     *
     * @param recyclerView
     */
    protected void setupLayoutManager(RecyclerView recyclerView) {
        // 竖向的线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 下面的有一条分割线
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration(recyclerView);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }


    }

    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView) {
        return RecyclerViewDivider.Builder.create()
                .buildDefault();
    }

    public void refreshData() {
        // With items on screen, the list stays visible behind the pull spinner while reloading.
        // With an empty list, reload() shows the full loading state instead, and that call is
        // ignored while a load is already running.
        if (getItemCount() > 0) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }

            loadRequest(getRequestId(), true);
        } else {
            reload();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadRequest(getRequestId(), true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    protected void onScrolled(RecyclerView view, int dx, int dy) {

    }

    protected final void resetAdapter() {
        if (this.adapter != null) {
            this.adapter.reset();
        }
    }

    @Override
    protected void onDataLoaded(EntityBase entityObject) {
        super.onDataLoaded(entityObject);
        if (entityObject instanceof EntityBasePage) {
            onPageLoaded((EntityBasePage) entityObject);
        } else {
            onListLoaded(entityObject);
        }
    }

    @Override
    protected void onDataError(EntityBase entityObject, Exception exp) {
        // The spinner is stopped here because the success paths that normally stop it are skipped;
        // whether the error view appears depends on isEmptyResult.
        super.onDataError(entityObject, exp);
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    protected boolean shouldScrollToTop() {
        return false;
    }

    protected void onPageLoaded(EntityBasePage entityPage) {
        BaseRequest baseRequest = obtainRequest(getRequestId());
        // The page index comes from the server's pageInfo when present, otherwise from the
        // request's own index, and is written back to the request. For example, pagenow 3 and
        // totalpage 5 give setPage(3, 5) and then updateItems(vhos, 3) for a later page.
        int pageIndex = 0;
        if (baseRequest instanceof PagedRequest) {
            final PagedRequest pagedRequest = (PagedRequest) baseRequest;
            EntityPageInfo pageInfo = entityPage.pageInfo;
            if (pageInfo != null) {
                pageIndex = pageInfo.pagenow;
                pagedRequest.setPage(pageInfo.pagenow, pageInfo.totalpage);
            } else {
                pageIndex = pagedRequest.getIndex();
                pagedRequest.setPage(pagedRequest.getIndex(), pagedRequest.getTotal());
            }
        }

        // On the initial page an empty result clears the list and shows the empty view, and a
        // non-empty one replaces all items; later pages are merged in through updateItems with
        // their page index.
        if (entityPage.isInitalPage()) {
            if (entityPage.isContentEmpty()) {
                adapter.clearItems();
                showEmpty();
                stopRefreshing();
            } else {
                // 重置数据
                final List<IBaseVHO> vhos = entityPage.getVho();
                adapter.replaceItems(vhos);
                if (shouldScrollToTop()) {
                    recyclerView.scrollToPosition(0);
                }
                stopRefreshing();
            }
        } else {
            final List<IBaseVHO> vhos = entityPage.getVho();
            adapter.updateItems(vhos, pageIndex);
            stopRefreshing();
        }
    }

    protected void onListLoaded(EntityBase entityObject) {
        // A null entity shows the error view; an empty list shows the empty view but leaves the
        // old items in the adapter because replaceItems is skipped.
        if (entityObject != null) {
            final List<IBaseVHO> vhos = entityObject.getVho();

            if (ListUtils.isEmpty(vhos)) {
                showEmpty();
            } else {
                adapter.replaceItems(vhos);
            }

        } else {
            showError();
        }
        stopRefreshing();
    }

    protected int getItemCount() {
        // Counts visible items only, and 0 before the adapter exists; refreshData and the
        // load-more subclass branch on this.
        return adapter == null ? 0 : adapter.getVisibleCount();
    }

    protected final void clearItems() {
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // The adapter and scroll listener are detached from the old RecyclerView, since the
        // adapter field outlives the view.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);

            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }
}
