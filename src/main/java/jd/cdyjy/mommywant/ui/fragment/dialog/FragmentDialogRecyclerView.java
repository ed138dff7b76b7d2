/*
 * Dialog that shows a pull-to-refresh RecyclerView with a fixed layout. After the base binds the
 * standard views, bindViews enables pull-down refresh and lets subclasses seed the states array.
 * It then builds the adapter from that array and adds a vertical linear layout and a default
 * divider. The adapter gets this fragment as its listener, and getClickListener also returns this
 * fragment, so clicks it forwards here reach onClick, which dispatches them outward and dismisses
 * the dialog. The refresh and logging callbacks are empty hooks for subclasses.
 */
package jd.cdyjy.mommywant.ui.fragment.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.aphidmobile.b.c;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.jingdong.jdma.minterface.ClickInterfaceParam;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.loadinglayout.SimpleHeaderLayout;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.view.divider.RecyclerViewDivider;
import jd.cdyjy.mommywant.ui.view.log.LogCallback;

public class FragmentDialogRecyclerView extends BaseDialogFragment implements PullToRefreshBase.OnRefreshListener2,
        ClickListenerProvider ,LogCallback {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    /**
     * Sized for two entries and passed to the adapter constructor; onInitStates must fill it
     * before setupRecyclerView, which is the order bindViews uses.
     */
    private SparseArray<Integer> states = new SparseArray<>(2);
    private BaseRecyclerViewAdapter adapter;

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        refreshView = (PullToRefreshRecyclerView) c.a(rootView, R.id.loader);
        recyclerView = (RecyclerView) refreshView.getRefreshableView();

        if (refreshView != null) {
            setupPullToRefresh(refreshView);
        }
        // States are seeded first, because setupRecyclerView builds the adapter from them.
        onInitStates(states);
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        adapter = createAdapter(states);
        // A subclass may return null from createAdapter; the list then has no adapter, but the
        // layout manager and divider are still set.
        if (adapter != null) {
            adapter.setHolderListener(this);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration(recyclerView);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView) {
        // Subclasses can return null to have no divider.
        return RecyclerViewDivider.Builder.create().buildDefault();
    }

    protected void setupPullToRefresh(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        // Pull-down only, with SimpleHeaderLayout as the pull header.
        pullToRefreshRecyclerView.setHeaderLayout(new SimpleHeaderLayout(getContext()));
    }

    protected void onInitStates(SparseArray<Integer> outStates) {
    }


    protected BaseRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    protected final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> states) {
        // Override this to supply a subclass adapter; it receives the already seeded states.
        return new BaseRecyclerViewAdapter(states);
    }


    @Override
    public int getLayoutResId() {
        // The layout is fixed whatever the config says, though the base still needs a non-null
        // config to inflate it.
        return R.layout.fragment_recyclerview;
    }

    @Override
    public View.OnClickListener getClickListener() {
        // Returns this fragment, so clicks routed through this provider go through onClick, are
        // dispatched to the parent or activity, and close the dialog.
        return this;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public String getEventId(View view) {
        // The LogCallback methods return null or do nothing here; subclasses override them for
        // click logging.
        return null;
    }

    @Override
    public String getPageName(View view) {
        return null;
    }

    @Override
    public String getNextPageName(View view) {
        return null;
    }

    @Override
    public String getEventParam(View view) {
        return null;
    }

    @Override
    public void onLogClick(View v, ClickInterfaceParam clickParams) {

    }
}
