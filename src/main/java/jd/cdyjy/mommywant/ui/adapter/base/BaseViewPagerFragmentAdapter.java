/*
 * Feeds a ViewPager with one fragment per ViewPagerPageTab. FragmentPagerAdapter calls getItem
 * only when it holds no fragment for that position. getItem gives the tab a Bundle if it lacks
 * one, stores the page index in it, and builds the fragment from the tab's page and bundle. Titles
 * come from each tab's mTitle.
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jd.cdyjy.mommywant.ui.fragment.base.BaseViewPagerPageFragment;
import jd.cdyjy.mommywant.util.ListUtils;

public class BaseViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<ViewPagerPageTab> tabs;
    private Context context;

    public BaseViewPagerFragmentAdapter(Context context, FragmentManager fm, List<ViewPagerPageTab> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public ViewPagerPageTab getPageTab(int position) {
        // Returns null instead of throwing when ListUtils.sizeGreaterThan reports no entry at
        // position.
        return ListUtils.sizeGreaterThan(tabs, position) ? tabs.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        final ViewPagerPageTab tab = tabs.get(position);
        if (tab.mBundle == null) {
            tab.mBundle = new Bundle();
        }
        // The Bundle stays on the tab, so the index written here remains in it for later calls.
        tab.mBundle.putInt("pageIndex", position);
        return BaseViewPagerPageFragment.newInstance(context, tab.mPage, tab.mBundle);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).mTitle;
    }
}
