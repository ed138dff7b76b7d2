/*
 * Base for a row whose fixed child views each show one entry of a VHODiscoverNav; subclasses
 * choose the per-cell holder through createItemHolder. Cells beyond the data count stay in place
 * but turn invisible. Each used cell has its holder cached in its R.id.holder tag and receives the
 * row's listener.
 */
package jd.cdyjy.mommywant.ui.adapter.holder.discover;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHODiscoverNav;
import jd.cdyjy.mommywant.util.DeviceInfo;

/**
 * 发现--nav（类型：goods、brands）
 */
public abstract class HolderDiscoverModuleDoubleInRow extends BaseHolder {
    private LinearLayout container;

    private static final int spacing = DeviceInfo.dpToPx(8);

    public HolderDiscoverModuleDoubleInRow(View itemView) {
        super(itemView);
        // 不对整块view绑定点击和tag，由子项各自处理
        content = null;
        container = (LinearLayout) itemView;

        int screenWidth = DeviceInfo.getScreenWidth();
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.bg_holder_goods;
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

            final List<IBaseVHO> datas = discoverNav.getNavList();
            final int dataSize = datas.size();
            // Hides surplus cells from the end: with two cells and one entry, cell 1 goes
            // INVISIBLE while keeping its space, and lastIndex ends at 0. With three entries and
            // two cells, only the first two entries are shown.
            int lastIndex = container.getChildCount() - 1;
            for (; lastIndex > dataSize - 1; lastIndex--) {
                container.getChildAt(lastIndex).setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i <= lastIndex; i++) {
                View child = container.getChildAt(i);
                child.setVisibility(View.VISIBLE);

                // A holder is created once per cell and reused on later binds.
                BaseHolder holder = (BaseHolder) child.getTag(R.id.holder);
                if (holder == null) {
                    holder = createItemHolder(child);
                    child.setTag(R.id.holder, holder);
                }

                // The listener is forwarded on every bind, so cell clicks use this row's current
                // listener.
                holder.setListener(getListener());

                final IBaseVHO data = datas.get(i);
                // Writes the row's view type into the shared model before binding the cell.
                data.viewType = getItemViewType();
                holder.bind(data);
            }
        }
    }

    public abstract BaseHolder createItemHolder(View itemView);
}
