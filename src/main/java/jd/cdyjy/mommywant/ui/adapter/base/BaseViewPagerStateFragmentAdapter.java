/*
 * Same page building as the plain fragment pager adapter, but on FragmentStatePagerAdapter, so
 * pages far from the current one are destroyed and later rebuilt from saved state. setTabs swaps
 * the whole tab list. Because getItemPosition answers POSITION_NONE for every page, each existing
 * page is rebuilt on notifyDataSetChanged. getItem writes the position into each tab's bundle
 * under pageIndex before creating the fragment.
 */
package jd.cdyjy.mommywant.ui.adapter.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import jd.cdyjy.mommywant.ui.fragment.base.BaseViewPagerPageFragment;

public class BaseViewPagerStateFragmentAdapter extends FragmentStatePagerAdapter {
    private List<ViewPagerPageTab> tabs;
    private Context context;

    public BaseViewPagerStateFragmentAdapter(Context context, FragmentManager fm, List<ViewPagerPageTab> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    public void setTabs(List<ViewPagerPageTab> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and recreate all fragments on each
        // data change, rather than keep any by position.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        final ViewPagerPageTab tab = tabs.get(position);
        // The Bundle is created once and then kept on the tab, so a rebuilt page gets the same
        // bundle with its index written again.
        if (tab.mBundle == null) {
            tab.mBundle = new Bundle();
        }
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
