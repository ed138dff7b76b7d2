package jd.cdyjy.mommywant.ui.adapter.base;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOFooterLoader;
import jd.cdyjy.mommywant.util.ListUtils;

/**
 * Appends a footer item with viewType -1 while footer status is nonzero.
 */
public class RecyclerViewFooterAdapter extends BaseRecyclerViewAdapter {
    private VHOFooterLoader footerLoader;

    public RecyclerViewFooterAdapter(SparseArray<Integer> viewTypesMap) {
        super(viewTypesMap);
        if (footerLoader == null) {
            footerLoader = new VHOFooterLoader();
            footerLoader.viewType = -1;
        }
        // Registers widget_footer for type -1 unless the caller mapped it; this changes the
        // caller's map.
        if (viewTypesMap.get(-1, 0) == 0) {
            viewTypesMap.put(-1, R.layout.widget_footer);
        }
    }

    // Takes the footer out of the held list; callers add it back at the end where it is due.
    // (It used to add it here, which doubled it and failed on the empty sentinel list.)
    private void attachFooter() {
        items.remove(footerLoader);
    }

    public int getStatus() {
        return footerLoader.status;
    }

    public void setStatus(int status) {
        footerLoader.status = status;
        int count = getItemCount();
        if (count > 0 && status == 0) {
            attachFooter();
        }
        // A footer taken out is a removed row; otherwise the last row changed.
        if (getItemCount() < count) {
            notifyItemRemoved(count - 1);
        } else {
            notifyItemChanged(count - 1);
        }
    }

    @Override
    public void appendItems(List l) {
        attachFooter();
        List items = new ArrayList(l);
        // The footer goes only into the copy, and only when status is nonzero.
        if (footerLoader.status != 0) {
            items.add(footerLoader);
        }
        super.appendItems(items);
    }

    @Override
    public int getVisibleCount() {
        int size = super.getVisibleCount();
        // Leaves out the trailing footer so callers count only real items.
        if (footerLoader.status != 0 && size > 0 && ListUtils.getLast(items).viewType == -1) {
            size -= 1;
        }
        return size;
    }

    @Override
    public void replaceItems(List l) {
        attachFooter();
        List items = new ArrayList(l);
        if (footerLoader.status != 0) {
            items.add(footerLoader);
        }
        super.replaceItems(items);
    }
}
