/*
 * RecyclerView adapter over IBaseVHO view models. Each model's viewType is mapped through
 * viewTypeMap to a type HolderFactory builds a BaseHolder from, and every holder gets the shared
 * click listener. The list starts as the shared immutable empty list, which appendItems and
 * updateItems detect by identity and swap for a new ArrayList before adding. updateItems supports
 * paged loading: lastRequestId and lastItems remember the latest batch, and a repeat of the same
 * request id replaces that batch instead of adding a second one.
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jd.cdyjy.mommywant.ui.adapter.ClickListenerProvider;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.HolderFactory;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ListUtils;

public class BaseRecyclerViewAdapter extends RecyclerView.Adapter {
    protected List<IBaseVHO> items;
    private SparseArray<Integer> viewTypeMap;
    private ClickListenerProvider holderListener;
    private int lastRequestId = 0;
    private List<IBaseVHO> lastItems;

    public BaseRecyclerViewAdapter(SparseArray<Integer> viewTypeMap) {
        this.viewTypeMap = viewTypeMap;
        this.items = Collections.emptyList();
    }

    public List<IBaseVHO> getItems() {
        return items;
    }

    public void setHolderListener(ClickListenerProvider listener) {
        this.holderListener = listener;
    }

    /**
     * Holds the given list itself rather than a copy. Later appends add to it, so it must be
     * mutable. A null list becomes the empty list, and the request id resets to 1.
     */
    public void replaceItems(List l) {
        this.items = l;
        if (this.items == null) {
            this.items = Collections.emptyList();
        }
        lastRequestId = 1;
        notifyDataSetChanged();
    }

    public boolean clearItems() {
        boolean hasItems = false;
        if (!ListUtils.isEmpty(this.items)) {
            hasItems = true;
            lastRequestId = 0;
            // If the list came from replaceItems, clearing it empties the caller's list too.
            // Returns whether there was anything to clear.
            this.items.clear();
            this.items = Collections.emptyList();
            notifyDataSetChanged();
        }
        return hasItems;
    }

    public void appendItems(List l) {
        // The check is by identity against the shared empty list, which rejects adds. Any other
        // list, even an empty one, is appended to as it is.
        if (this.items == Collections.<IBaseVHO>emptyList()) {
            this.items = new ArrayList();
        }
        items.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * Returns false only when a batch was replaced. For example, if items hold A and B and request
     * 3 last added [B], then updateItems([C], 3) removes B and appends C, giving A, C and false.
     * On the empty list the batch is just appended, lastRequestId becomes 1 and lastItems is left
     * unchanged.
     */
    public boolean updateItems(List l, int requestId) {
        boolean notMerged = true;
        if (this.items == Collections.<IBaseVHO>emptyList()) {
            lastRequestId = 1;
            this.items = new ArrayList();
        } else {
            if (lastRequestId == requestId && ListUtils.isNotEmpty(lastItems)) {
                notMerged = false;
                this.items.removeAll(lastItems);
            }
            lastItems = l;
            lastRequestId = requestId;
        }
        appendItems(l);
        return notMerged;
    }

    /**
     * Rebinds every shown item after the held models changed in place.
     */
    public void reset() {
        notifyDataSetChanged();
    }

    public IBaseVHO getItemAt(int position) {
        return ListUtils.getItem(items, position);
    }

    public int getVisibleCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        IBaseVHO vho = getItemAt(position);
        if (vho != null) {
            return vho.viewType;
        }
        // A position with no model falls back to the default type 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(BaseHolder holder, int position) {
        // items.get throws for an out-of-range position, unlike getItemAt.
        holder.bind(items.get(position));
    }

    public BaseHolder createHolder(ViewGroup group, int viewType) {
        BaseHolder holder = createHolderByType(group, viewType);
        if (holder == null) {
            holder = createDefaultHolder(group, viewType);
        }
        holder.setListener(holderListener);
        return holder;
    }

    public BaseHolder createDefaultHolder(ViewGroup group, int viewType) {
        return null;
    }

    protected BaseHolder createHolderByType(ViewGroup group, int viewType) {
        BaseHolder baseHolder = null;
        // A viewType that is absent from the map or mapped to 0 yields no holder here, leaving
        // createDefaultHolder to supply one.
        int type = viewTypeMap.get(viewType, 0);
        if (type != 0) {
            baseHolder = HolderFactory.createHolder(group, type);
        }
        return baseHolder;
    }

}
