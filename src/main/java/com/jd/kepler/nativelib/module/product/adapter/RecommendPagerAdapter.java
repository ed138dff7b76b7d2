/*
 * Splits a list of recommended items into pages of six for a ViewPager, builds each page with a
 * RecommendPager and caches its view by position. setData must run before the pager asks for
 * pages. getCount stays at one until refreshCount exposes every page, and it is zero after setData
 * gets an empty list.
 */
package com.jd.kepler.nativelib.module.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.module.product.ui.view.RecommendPager;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter {

    private int pageCount;
    private Context context;
    private List<KeplerPdyoulikeEntity.KeplerYouLikeItem> items;
    private int itemCount;
    private boolean refreshable;
    private int refreshMode;
    private LayoutInflater inflater = null;
    private SparseArray<View> viewCache;
    /**
     * Starts at one, so only the first page shows until refreshCount is called.
     */
    int visibleCount = 1;

    public RecommendPagerAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void refreshCount() {
        this.visibleCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleCount;
    }

    public void setData(List<KeplerPdyoulikeEntity.KeplerYouLikeItem> items, boolean refreshable, int refreshMode) {
        this.items = items;
        this.itemCount = items.size();
        // Rounds up: 13 items give 2 full pages plus 1, so 3 pages.
        this.pageCount = items.size() % 6 == 0 ? items.size() / 6 : (items.size() / 6) + 1;
        if (this.pageCount < 1) {
            this.visibleCount = 0;
        }
        this.refreshable = refreshable;
        this.refreshMode = refreshMode;
        // Rebuilt on every setData, so views built from the old list are never reused.
        viewCache = new SparseArray<>(pageCount);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager drop and rebuild every page on notifyDataSetChanged, and
        // refreshCount relies on this to show the new count.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int page = position % pageCount;
        int from = page * 6;
        int to = (page + 1) * 6;
        // Clamps the last page, so with 13 items page 2 covers indices 12 to 13, a single item.
        if (to >= itemCount) {
            to = itemCount;
        }
        List<KeplerPdyoulikeEntity.KeplerYouLikeItem> data = items.subList(from, to);
        View view = viewCache.get(position);
        if (view == null) {
            RecommendPager pager = new RecommendPager(context, inflater);
            pager.setItems(data);
            pager.refreshItems(refreshable, refreshMode);
            container.addView(pager.getView(), 0);
            viewCache.put(position, pager.getView());
            view = pager.getView();
        } else {
            // A destroyed page is only removed from the container, so its cached view is added
            // back instead of being rebuilt.
            container.addView(view, 0);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
