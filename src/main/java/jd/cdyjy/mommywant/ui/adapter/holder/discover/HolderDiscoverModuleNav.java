/*
 * Holder whose item view is a GridLayout of nav cells, one per VHODiscoverNav entry. bind grows
 * the grid by inflating cells until there are enough, hides extras with GONE, and binds each shown
 * cell through a SimpleHolder cached in its R.id.holder tag. Cells are never removed, only hidden,
 * so a later bind with more entries reuses them.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.SimpleHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;

/**
 * 发现--nav（类型：nav）
 */
public class HolderDiscoverModuleNav extends BaseHolder {
    private GridLayout navGrid;

    public HolderDiscoverModuleNav(View itemView) {
        super(itemView);
        // A null content stops BaseHolder from tagging or click-binding the whole grid; each cell
        // handles its own clicks.
        content = null;
        navGrid = (GridLayout) itemView;
    }

    @Override
    public void bind(IBaseVHO info) {
        super.bind(info);

        if (info instanceof VHODiscoverNav) {
            VHODiscoverNav discoverNav = (VHODiscoverNav) info;

            final List<IBaseVHO> datas = discoverNav.getNavList();
            while (navGrid.getChildCount() < datas.size()) {
                // Inflating with a null root drops the cell layout's own params; the params built
                // below replace them.
                View view = LayoutInflater.from(navGrid.getContext())
                        .inflate(R.layout.item_discover_module_nav, null);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Width 0 with weight 1 in the column spec lets the cells in a row split the width
                // equally.
                params.width = 0;//平均分配宽度

                // With GridLayout.UNDEFINED the grid places each cell itself.
                params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                navGrid.addView(view, params);
            }

            int lastIndex = navGrid.getChildCount() - 1;
            // Example: five cells and two entries hide cells 2 to 4, leaving lastIndex at 1.
            for (; lastIndex > datas.size() - 1; lastIndex--) {
                navGrid.getChildAt(lastIndex).setVisibility(View.GONE);
            }

            for (int i = 0; i <= lastIndex; i++) {
                View child = navGrid.getChildAt(i);
                child.setVisibility(View.VISIBLE);

                SimpleHolder holder = (SimpleHolder) child.getTag(R.id.holder);
                if (holder == null) {
                    holder = new SimpleHolder(child);
                    child.setTag(R.id.holder, holder);
                }

                holder.setListener(getListener());
                IBaseVHO data = datas.get(i);
                data.viewType = getItemViewType();
                holder.bind(data);
            }
        }
    }
}
