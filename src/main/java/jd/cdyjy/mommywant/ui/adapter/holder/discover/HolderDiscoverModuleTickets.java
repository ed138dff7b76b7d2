/*
 * Holder for a horizontally scrolling strip of ticket cells, one per VHODiscoverNav entry, each
 * bound by a cached HolderItemTicket. The constructor fixes the cell width so that three cells
 * fill the screen width less one spacing. bind adds cells as needed, hides extras with GONE and
 * sets the margins before binding. The content view found by BaseHolder is this same scroll view,
 * so it still gets the model tags and the row click listener.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.util.DeviceInfo;

/**
 * 发现--优惠券（类型：tickets）
 */
public class HolderDiscoverModuleTickets extends BaseHolder {
    private HorizontalScrollView scrollView;
    private LinearLayout ticketContainer;
    private VHODiscoverNav ticketVho;

    /**
     * The constructor replaces this value with a third of the screen width less one spacing.
     */
    private int ticketWidth = DeviceInfo.dpToPx(112);

    private static final int spacing = DeviceInfo.dpToPx(6);
    private int screenWidth;

    public HolderDiscoverModuleTickets(View itemView) {
        super(itemView);

        scrollView = (HorizontalScrollView) itemView.findViewById(R.id.divContent);
        ticketContainer = (LinearLayout) scrollView.getChildAt(0);

        screenWidth = DeviceInfo.getScreenWidth() - spacing;

        int space = 0;
        // Example: a 1080 px screen and 18 px spacing give 1062 / 3 = 354 px per ticket. Three
        // tickets plus the first left margin then fill 1080 px.
        ticketWidth = ( screenWidth + space) / 3;

    }

    @Override
    public void setListener(ClickListenerProvider listener) {
        super.setListener(listener);


    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);

        if (info instanceof VHODiscoverNav) {
            VHODiscoverNav discoverNav = (VHODiscoverNav) info;
            ticketVho = discoverNav;


            final List<IBaseVHO> datas = discoverNav.getNavList();
            final int dataSize = datas.size();


            // Missing cells are inflated with the container as parent for their params but not
            // attached. They are then added at ticketWidth wide and full height.
            for (int i = ticketContainer.getChildCount(); i < dataSize; i++) {
                View view = LayoutInflater.from(ticketContainer.getContext())
                        .inflate(R.layout.item_discover_module_tickets, ticketContainer, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ticketWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                ticketContainer.addView(view, params);
            }

            // Extra cells from an earlier, longer list are hidden with GONE and keep their
            // holders.
            int lastIndex = ticketContainer.getChildCount() - 1;
            for (; lastIndex > datas.size() - 1; lastIndex--) {
                ticketContainer.getChildAt(lastIndex).setVisibility(View.GONE);
            }

            for (int i = 0; i <= lastIndex; i++) {
                View child = ticketContainer.getChildAt(i);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Right margins are cleared and only the first ticket gets a left margin; cells
                // created above start with no margins, so they sit edge to edge after it.
                params.rightMargin = 0;

                if (i == 0) {
                    params.leftMargin = spacing;
                }

                child.setLayoutParams(params);
                child.setVisibility(View.VISIBLE);

                HolderItemTicket holder = (HolderItemTicket) child.getTag(R.id.holder);
                if (holder == null) {
                    holder = new HolderItemTicket(child);
                    child.setTag(R.id.holder, holder);
                }

                // The row's current listener is forwarded to every shown ticket on each bind.
                holder.setListener(getListener());

                IBaseVHO data = datas.get(i);
                data.viewType = getItemViewType();
                holder.bind(data);
            }
        }
    }
}
