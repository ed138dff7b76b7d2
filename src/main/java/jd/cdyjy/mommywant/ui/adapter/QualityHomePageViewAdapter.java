/*
 * Feeds a pager from a fixed list of fragments: each page position returns the fragment at the
 * same index, and the page count is the list size.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class QualityHomePageViewAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public QualityHomePageViewAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
