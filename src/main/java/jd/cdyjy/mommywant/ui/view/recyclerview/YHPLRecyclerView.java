/*
 * Holds a pager helper and a page listener; this class neither attaches the helper nor calls the
 * listener. RecyclerViewPagerHelper reaches the listener through getReclerViewPagerListener, so
 * both have to be set on the same view for page events to arrive.
 */
package jd.cdyjy.mommywant.ui.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;

/**
 * 支持按页滑动的 RecyclerView：翻页由 RecyclerViewPagerHelper 完成，页变化通知 RecyclerViewPagerListener
 */
public class YHPLRecyclerView extends RecyclerView {

    private RecyclerViewPagerHelper pagerFeature;
    private RecyclerViewPagerListener pagerListener;

    public YHPLRecyclerView(Context context) {
        super(context);
    }

    public YHPLRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YHPLRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Storing the helper does not attach it; attachToRecyclerView on the helper installs snapping
     * and the scroll listener.
     */
    public void setReclerViewPagerFeature(RecyclerViewPagerHelper feature) {
        this.pagerFeature = feature;
    }

    public RecyclerViewPagerHelper getReclerViewPagerFeature() {
        return pagerFeature;
    }

    public void setReclerViewPagerListener(RecyclerViewPagerListener listener) {
        this.pagerListener = listener;
    }

    public RecyclerViewPagerListener getReclerViewPagerListener() {
        return pagerListener;
    }

    /**
     * 当前页，没有翻页功能时为第一个可见条目
     */
    public int getCurrentPosition() {
        if (pagerFeature != null) {
            return pagerFeature.getCurrentPosition();
        }
        // Without a helper the first laid-out child is used, which can be an item partly scrolled
        // off screen. The result is NO_POSITION when there are no children.
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }
}
