/*
 * Pages a ViewPager through views built in advance. instantiateItem attaches the page at a
 * position and returns the view itself as its key. isViewFromObject matches by identity, and
 * destroyItem detaches the view again.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One ready-made page per category; the tab strip shows the category names.
 */
public class ProductPagerAdapter extends PagerAdapter {

    private final ArrayList<View> pages;
    /**
     * Must hold at least as many entries as pages, since getPageTitle indexes it by page position.
     */
    private final ArrayList<String> titles;

    public ProductPagerAdapter(ArrayList<View> pages, ArrayList<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added each time, so it must not already have a parent, or
        // addView throws IllegalStateException.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
