/*
 * Shows a paged list of discover modules for one detail id in a pull-to-refresh recycler view. The
 * base loadable fragment calls createRequest for each page, onPageLoaded handles the results, and
 * registered view types map each item to a layout. A click on content opens the item, and a
 * login-gated web target is held in pendingNavH5 until onStart can run it. Coupon picks from
 * CouponVerifyManager mark matching tickets and rebuild the adapter; the listener is added in
 * initViews and removed in releaseViews.
 */
package jd.cdyjy.mommywant.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBasePage;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavH5;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOTicket;
import jd.cdyjy.mommywant.ui.coupon.CouponVerifyManager;
import jd.cdyjy.mommywant.ui.listener.ItemSelectListener;
import jd.cdyjy.mommywant.ui.fragment.base.BaseRecyclerViewLoadableFragment;
import jd.cdyjy.mommywant.ui.view.divider.BaseHolderDividerRule;
import jd.cdyjy.mommywant.ui.view.divider.RecyclerViewDivider;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class DiscoverFeatrureCombineFragment extends BaseRecyclerViewLoadableFragment implements ItemSelectListener {

    private String detailId;
    private boolean bottomNav = false;

    @Override
    protected void registerViewTypes(SparseArray<Integer> types) {
        super.registerViewTypes(types);
        // Keys are item view types: -2 is a title row and -1 is the footer. Several module types
        // share a layout, such as 1 and 3, or 5, 8 and 9.
        types.put(-2, R.layout.widget_simple_title);
        types.put(1, R.layout.widget_discover_module_nav);
        types.put(2, R.layout.widget_discover_module_banner);
        types.put(3, R.layout.widget_discover_module_nav);
        types.put(4, R.layout.widget_discover_module_tickets);
        types.put(5, R.layout.widget_discover_module_googs);
        types.put(6, R.layout.widget_discover_module_event);
        types.put(7, R.layout.widget_discover_module_brand);
        types.put(8, R.layout.widget_discover_module_googs);
        types.put(9, R.layout.widget_discover_module_googs);
        types.put(10, R.layout.widget_discover_module_evaluation);
        types.put(-1, R.layout.widget_footer);
    }

    @Override
    protected void setupRefresh(PullToRefreshRecyclerView refresh) {
        super.setupRefresh(refresh);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView) {
        // Draws 8dp dividers between items, with none after the last item.
        return RecyclerViewDivider.Builder.create()
                .setCallback(new BaseHolderDividerRule())
                .setExcludeLast()
                .setColor(ApplicationImpl.getResColor(R.color.divider))
                .setSize(DeviceInfo.dpToPx(8))
                .build();
    }

    @Override
    protected void onPageLoaded(EntityBasePage page) {
        super.onPageLoaded(page);
        // A successful page with no paging info is treated as the end and leaves the footer idle.
        // The log line runs for every page, null included.
        if (page != null && page.success) {
            if (page.pageInfo == null) {
                setFooterIdle();
            }
        }
        Log.e("myTag", "handlePage: ---- " +  page);
    }

    @Override
    protected String getPageName() {
        return "必买:" + getPageTitle();
    }

    @Override
    protected String getPageId() {
        return detailId;
    }

    @Override
    protected void handleArguments(Bundle args) {
        super.handleArguments(args);
        // args must not be null. detail feeds the request, the page id and the request id, and
        // bottomNav defaults to false.
        this.detailId = args.getString("detail");
        this.bottomNav = args.getBoolean("bottomNav", false);
    }

    @Override
    public void initViews(View mainView) {
        super.initViews(mainView);
        CouponVerifyManager.getInstance().addListener(this);
    }

    @Override
    protected BaseRequest createRequest(int page) {
        // Passes the page number from the base class, detailId and this fragment to the factory.
        return RequestFactory.createDiscoverPage(page, detailId, this);
    }

    private void showVhoDetail(IBaseVHO vho) {
        LogReporter.reportViewHolder(vho);
    }


    /**
     * Web target held when a logged-out user clicks a login-gated item; onStart consumes it.
     */
    private EntityNavH5 pendingNavH5;

    @Override
    public void onStart() {
        super.onStart();
        if (pendingNavH5 != null) {
            // Navigates only if the fragment is visible and the user is now logged in, but clears
            // the target either way, so it runs at most once.
            if (getUserVisibleHint() && ApplicationImpl.isLogin()) {
                pendingNavH5.navigate(getContext());
            }
            pendingNavH5 = null;
        }
    }

    @Override
    public boolean handleClick(final int id, Object t, View mainView) {
        switch (id) {
            case R.id.divContent:
                if (t instanceof IBaseVHO) {
                    final IBaseVHO vho = (IBaseVHO) t;
                    showVhoDetail(vho);
                    // The login case is checked only when the navigator declines to open the item.
                    if (!ActivityNavigator.openDiscoverItem(getActivity(), vho)) {
                        final EntityDiscoverModuleExtraBase target = vho.mTarget;
                        if (target != null && target.isNeedLogin() && !ApplicationImpl.isLogin()) {
                            if (target.mNavTarget instanceof EntityNavH5) {
                                pendingNavH5 = (EntityNavH5) target.mNavTarget;
                            }
                        }
                    }
                } else {
                    Log.e("myTag", "handleClick:  ---- target  null" );
                }
                // The content click is consumed even when the payload is not a view-holder object.
                return true;
            default:
                break;
        }
        return super.handleClick(id, t, mainView);
    }

    @Override
    public int getRequestId() {
        // detailId must be a decimal integer string. For example, "25" gives 25 + 10001 = 10026,
        // and anything else throws NumberFormatException.
        return Integer.parseInt(detailId) + 10001;
    }

    @Override
    public void onItemSelected(final String coupinId) {
        // The update is posted with a zero delay instead of running inside the listener call.
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseRecyclerViewAdapter adapter = getAdapter();
                if (adapter != null) {
                    final List<IBaseVHO> datas = adapter.getItems();
                    for (int i = 0; i < datas.size(); i++) {
                        IBaseVHO vho = datas.get(i);
                        // Only items of view type 4, the tickets layout, that hold a
                        // VHODiscoverNav are searched. Each VHOTicket in the nav list gets
                        // setPicked with the coupon id.
                        if (vho.viewType == 4) {
                            if (vho instanceof VHODiscoverNav) {
                                VHODiscoverNav vhoNav = (VHODiscoverNav) vho;
                                final List<IBaseVHO> vhos = vhoNav.mNavList;
                                if (ListUtils.isNotEmpty(vhos)) {
                                    final int size = vhos.size();
                                    for (int j = 0; j < size; j++) {
                                        final IBaseVHO vhoIn = vhos.get(j);
                                        if (vhoIn instanceof VHOTicket) {
                                            VHOTicket ticket = (VHOTicket) vhoIn;
                                            ticket.setPicked(coupinId, true);

                                        }
                                    }
                                }

                            }

                        }


                    }
                }
                // Runs even when there is no adapter.
                resetAdapter();
            }
        }, 0);

    }

    @Override
    protected void onDisplayed(boolean displayed) {
        super.onDisplayed(displayed);
        // Reloads and shows the refresh indicator on every call, whether displayed is true or
        // false.
        reload();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        CouponVerifyManager.getInstance().removeListener(this);
        if (refreshLayout != null) {
            // Detaching the adapter and clearing the child views drops the list's references when
            // the views are released.
            final RecyclerView recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }
}
