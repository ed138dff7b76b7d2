/*
 * Wraps another RecyclerView adapter so a pager can show its items as pages: each callback
 * overridden here is handed to the wrapped adapter, and after each bind the item view is stretched
 * to fill the pager along its scroll axis. Observers are registered on both this adapter and the
 * wrapped one, so changes the wrapped adapter announces reach the RecyclerView without passing
 * through this class. Item count, view types and ids come straight from the wrapped adapter, so
 * positions map one to one.
 */
package jd.cdyjy.mommywant.custome_component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewPagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The wrapped adapter. Observers stay on the adapter they were registered with, so replacing
     * this field after the wrapper is attached leaves them on the old one.
     */
    public RecyclerView.Adapter<VH> adapter;
    private final RecyclerViewPager viewPager;

    public RecyclerViewPagerAdapter(RecyclerViewPager viewPager, RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        this.viewPager = viewPager;
        // Copies the wrapped adapter's hasStableIds() value. The setHasStableIds override below also passes
        // it back to the wrapped adapter, so both adapters report the same setting.
        setHasStableIds(adapter.hasStableIds());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return adapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering on both sides lets notify calls made on either adapter reach the same
        // observer; the super call alone would miss changes that the wrapped adapter reports.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(VH vh) {
        super.onViewRecycled(vh);
        adapter.onViewRecycled(vh);
    }

    @Override
    public boolean onFailedToRecycleView(VH vh) {
        return adapter.onFailedToRecycleView(vh);
    }

    @Override
    public void onViewAttachedToWindow(VH vh) {
        super.onViewAttachedToWindow(vh);
        adapter.onViewAttachedToWindow(vh);
    }

    @Override
    public void onViewDetachedFromWindow(VH vh) {
        super.onViewDetachedFromWindow(vh);
        adapter.onViewDetachedFromWindow(vh);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        adapter.onBindViewHolder(vh, i);
        // every page is stretched to fill the pager
        View view = vh.itemView;
        ViewGroup.LayoutParams lp;
        // A view without params gets MATCH_PARENT on both axes; an existing params object is
        // edited in place and then set again.
        if (view.getLayoutParams() == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = view.getLayoutParams();
            // Only one axis is forced to MATCH_PARENT, chosen by the layout manager's canScrollHorizontally() result.
            // The other axis keeps whatever the wrapped adapter set.
            if (viewPager.getLayoutManager().canScrollHorizontally()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        view.setLayoutParams(lp);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Also called from the constructor; RecyclerView.Adapter rejects this change with an
        // IllegalStateException once observers are registered, so it must happen before the
        // adapter is attached.
        super.setHasStableIds(hasStableIds);
        adapter.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int i) {
        return adapter.getItemViewType(i);
    }

    @Override
    public long getItemId(int i) {
        return adapter.getItemId(i);
    }

}
