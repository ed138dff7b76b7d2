/*
 * Pager adapter that shows IBaseVHO models as recycled views built by HolderFactory, with
 * viewTypeMap turning a model's viewType into the factory type. For a new page, getView builds a
 * holder, attaches the click listener and stores the holder on its itemView under R.id.holder. On
 * reuse it reads the holder back, and in both cases it then binds the model. setItems holds the
 * given list itself, turning null into the empty list.
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.HolderFactory;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.convenientbanner.salvage.RecyclingPagerAdapter;
import jd.cdyjy.mommywant.util.ListUtils;

public class BaseViewPagerHolderAdapter extends RecyclingPagerAdapter {
    protected List<IBaseVHO> items;
    private SparseArray<Integer> viewTypeMap;
    private ClickListenerProvider holderListener;

    public BaseViewPagerHolderAdapter(SparseArray<Integer> viewTypeMap) {
        this.viewTypeMap = viewTypeMap;
        this.items = Collections.emptyList();
    }

    public void setHolderListener(ClickListenerProvider listener) {
        this.holderListener = listener;
    }

    public void setItems(List l) {
        this.items = l;
        if (this.items == null) {
            this.items = Collections.emptyList();
        }
        notifyDataSetChanged();
    }

    public IBaseVHO getItemAt(int position) {
        return ListUtils.getItem(items, position);
    }

    @Override
    public int getItemViewType(int position) {
        IBaseVHO vho = getItemAt(position);
        if (vho != null) {
            return vho.viewType;
        }
        // A position with no model falls back to the base class's type.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        BaseHolder baseHolder = null;
        IBaseVHO vho = getItemAt(position);
        if (view == null) {
            // The position must have a model whose viewType maps to a non-zero factory type,
            // because both the model and the new holder are used without null checks.
            baseHolder = createHolder(container, vho.viewType);
            baseHolder.setListener(holderListener);
            baseHolder.itemView.setTag(R.id.holder, baseHolder);
        } else {
            // The holder is read by the R.id.holder key, so recycled views must come from this
            // adapter.
            baseHolder = (BaseHolder) view.getTag(R.id.holder);
        }
        baseHolder.bind(vho);
        return baseHolder.itemView;
    }

    protected BaseHolder createHolder(ViewGroup group, int viewType) {
        BaseHolder baseHolder = null;
        int type = viewTypeMap.get(viewType, 0);
        if (type != 0) {
            baseHolder = HolderFactory.createHolder(group, type);
        }
        return baseHolder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
