/*
 * Dialog fragment that lists a product's promotions in a RecyclerView with pull-to-refresh turned
 * off. initConfig reads the rows from the arguments, and createAdapter appends them, so the
 * adapter relies on initConfig having run first. Tapping a ticket that is not yet picked logs
 * event 31 and starts coupon verification through CouponVerifyManager. The fragment listens to
 * that manager from bindViews until onDestroyView. When an item is selected, it marks matching
 * tickets as picked and refreshes the list. The close icon dismisses the dialog.
 */
package jd.cdyjy.mommywant.ui.view.manager;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTickets;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOPLine;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOTicket;
import jd.cdyjy.mommywant.ui.coupon.CouponVerifyManager;
import jd.cdyjy.mommywant.ui.listener.ItemSelectListener;
import jd.cdyjy.mommywant.ui.fragment.dialog.FragmentDialogRecyclerView;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.DiscoverEntityUtils;
import jd.cdyjy.mommywant.util.ListUtils;

/**
 * <h1>商品详情优惠悬浮内容</h1>
 *
 */
public class PDPromotionalOffersFragment extends FragmentDialogRecyclerView implements ItemSelectListener {

    /**
     * Rows taken from the arguments. They are also the adapter's initial content.
     */
    private List<IBaseVHO> items;

    private ImageView closeIcon;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_product_detail_coupon;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        // Root clicks reach onClick, and ids it does not handle go on to super.
        root.setOnClickListener(this);
        // Paired with removeListener in onDestroyView, so the singleton manager stops calling this
        // fragment once its view is gone.
        CouponVerifyManager.getInstance().addListener(this);
        closeIcon = (ImageView) root.findViewById(R.id.iv_close);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CouponVerifyManager.getInstance().removeListener(this);
    }

    @Override
    protected void onInitStates(SparseArray<Integer> outStates) {
        super.onInitStates(outStates);
        // Maps view types 1, 2 and 4 to row layouts. Type 4 is also the type onItemSelected scans
        // for tickets.
        outStates.put(1, R.layout.widget_pd_coupon_normal);
        outStates.put(2, R.layout.widget_pd_coupon_present);
        outStates.put(4, R.layout.widget_discover_module_tickets);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView rv) {
        return null;
    }

    @Override
    public void initConfig(Bundle args) {
        super.initConfig(args);
        // The key must match the sender's spelling exactly. Any value that is not an ArrayList
        // leaves items unset.
        Serializable data = args.getSerializable("serialableObejct");
        if (data instanceof ArrayList) {
            items = (ArrayList<IBaseVHO>) data;
            // Only the final row is touched, and only when it is a VHOPLine. Its showLine is
            // turned off.
            IBaseVHO vho = ListUtils.getLast(items);
            if (vho instanceof VHOPLine) {
                ((VHOPLine) vho).showLine = false;
            }
        }
    }

    @Override
    protected void setupPullToRefresh(PullToRefreshRecyclerView pullToRefresh) {
        super.setupPullToRefresh(pullToRefresh);
        // DISABLED turns off pulling in both directions.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> states) {
        BaseRecyclerViewAdapter adapter = super.createAdapter(states);
        adapter.appendItems(this.items);
        return adapter;
    }

    @Override
    public void onClick(final View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.divContent: {
                // The row's data object is read from the view's R.id.tag tag.
                Object holder = v.getTag(R.id.tag);
                if (holder instanceof IBaseVHO) {
                    IBaseVHO iBaseVHO = (IBaseVHO) holder;
                    if (iBaseVHO instanceof VHOTicket) {
                        VHOTicket vhoTicket = (VHOTicket) iBaseVHO;
                        // Returning early here lets super.onClick still run for a picked ticket.
                        if (vhoTicket.isPicked) {//状态：已使用不处理点击事件
                            break;
                        }
                        //上报：优惠券详情
                        {
                            String couponDiscoveryId = DiscoverEntityUtils.getCouponKey(iBaseVHO.mTarget);
                            LogReporter.reportEvent(31, couponDiscoveryId);
                        }

                        showCouponDetail(iBaseVHO.mTarget);
                        // Returning skips super.onClick, so a ticket tap is handled only here. The
                        // other cases break and fall through to super.
                        return;
                    }
                }
            }
            break;
            case R.id.iv_close:
            {
                dismiss();
            }
            break;
        }
        super.onClick(v);
    }

    private void showCouponDetail(EntityDiscoverModuleExtraBase target) {
        // Only ticket entities carry couponInfo. Any other target does nothing.
        if (target instanceof EntityDiscoverModuleExtraTickets) {
            EntityDiscoverModuleExtraTickets tickets = (EntityDiscoverModuleExtraTickets) target;
            EntityDiscoverModuleExtraTicketsDetail couponInfo = tickets.couponInfo;
            CouponVerifyManager.getInstance().start(getActivity(), couponInfo);
        }
    }

    @Override
    public void onItemSelected(final String key) {
        // With a delay of 0 the update is queued to run later rather than inside the manager's
        // callback.
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseRecyclerViewAdapter adapter = getAdapter();
                if (adapter != null) {
                    List<IBaseVHO> list = adapter.getItems();
                    final int count = list.size();
                    for (int index = 0; index < count; index++) {
                        IBaseVHO iBaseVHO = list.get(index);
                        // Only type-4 rows that are VHODiscoverNav hold nested tickets. Each
                        // VHOTicket in their mNavList is handed the key through setPicked.
                        if (iBaseVHO.viewType != 4) continue;
                        if (!(iBaseVHO instanceof VHODiscoverNav)) continue;

                        VHODiscoverNav vhoDiscoverNav = (VHODiscoverNav) iBaseVHO;
                        List<IBaseVHO> mNavList = vhoDiscoverNav.mNavList;
                        if (!ListUtils.isNotEmpty(mNavList)) continue;
                        final int size = mNavList.size();
                        for (int i = 0; i < size; i++) {
                            IBaseVHO navItem = mNavList.get(i);
                            if (navItem instanceof VHOTicket) {
                                ((VHOTicket) navItem).setPicked(key, true);
                            }
                        }
                    }
                }
                // The list is refreshed even when there is no adapter to update.
                refreshAdapter();
            }
        }, 0L);

    }
}
