/*
 * Footer-capable list adapter with a single selected row. Each holder that is a HolderSelect gets
 * this adapter as its SelectionChecker and asks isSelected for its position. setSelectedPosition
 * only stores the index, so callers must refresh the affected rows themselves.
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.HolderSelect;
import jd.cdyjy.mommywant.ui.adapter.holder.select.SelectionChecker;

public class RecyclerViewSelectAdapter extends RecyclerViewFooterAdapter implements SelectionChecker {

    /**
     * Starts at 0, so the first row counts as selected until another position is set.
     */
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerViewSelectAdapter(SparseArray<Integer> viewTypesMap) {
        super(viewTypesMap);
    }

    @Override
    public BaseHolder createHolder(ViewGroup group, int viewType) {
        BaseHolder baseHolder = super.createHolder(group, viewType);
        if (baseHolder instanceof HolderSelect) {
            ((HolderSelect) baseHolder).setSelector(this);
        }
        return baseHolder;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

}
