/*
 * Lays adapter views side by side in a horizontal LinearLayout inside this scroll view and
 * rebuilds them from the adapter, reusing existing children by position. A data-set observer and a
 * touch listener, both given this view, sit alongside the package-visible flags, the gesture
 * detector and handleDataChange. The detector's single tap is mapped to a child and reported to
 * the item-click listener.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：HorizontalScrollView 里按 Adapter 依次放入子视图，数据变化时重建，点击子视图回调
 * OnItemClickListener。
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    /**
     * Created once and moved between adapters in setAdapter, so only the current adapter notifies
     * this view.
     */
    private final DataSetObserver dataObserver = new HorizontalDataObserver(this);
    private AdapterView.OnItemClickListener onItemClickListener;

    /** 数据已变化，下次布局时重建 */
    boolean dataChanged = false;
    /** 当前数据是否已经重建过 */
    boolean notifiedForCurrentData = false;
    /**
     * Package-visible; its single-tap callback maps taps to items through performClickAt.
     */
    final GestureDetector gestureDetector;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset turns the on-screen tap into a position within the
                // scrolled content, where the child bounds lie.
                return performClickAt(e.getX() + getScrollX());
            }
        });
        setOnTouchListener(new HorizontalTouchListener(this));
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Rebuilds from scratch for the new adapter, or empties the row when the adapter is null.
        reset();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private boolean performClickAt(float x) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                if (onItemClickListener != null) {
                    // The parent argument is null because this is not an AdapterView, and without
                    // an adapter the id falls back to the position. A hit with no listener returns
                    // false.
                    onItemClickListener.onItemClick(null, child, i, adapter == null ? i : adapter.getItemId(i));
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 按当前数据重建子视图，已有的子视图交给 Adapter 复用
     */
    void handleDataChange() {
        if (adapter == null) {
            container.removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Example: with 5 children and 3 items, positions 0 to 2 are offered as convert views,
            // and the last 2 are removed afterwards.
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View view = adapter.getView(i, old, container);
            // A view that differs from the old one replaces it at the same index.
            if (view != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }
        }
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        dataChanged = false;
        notifiedForCurrentData = true;
        // Posted rather than run now, so it executes from the view's message queue after this call
        // returns.
        post(new HorizontalLayoutRunnable(this));
    }

    /**
     * 清空并从头开始显示
     */
    void reset() {
        // Clearing first means no old child is offered for reuse.
        container.removeAllViews();
        handleDataChange();
        scrollTo(0, 0);
    }
}
