/*
 * Pager adapter over a list of fragments and a parallel list of titles, both copied from the
 * constructor arguments. Pages are appended with addFragment and trimmed with
 * removeFragmentsAfter, and titles are renamed with updateTitle; each of these calls
 * notifyDataSetChanged. getItemPosition always answers POSITION_NONE so the pager rebuilds its
 * pages instead of keeping stale ones. The two lists must stay the same length, because the title
 * at each index belongs to the fragment at that index.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class AddressViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();

    private FragmentManager fragmentManager;

    public AddressViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        this.fragmentManager = fm;
    }

    public void addFragment(Fragment fragment, String title) {
        if (fragments != null) {
            fragments.add(fragment);
        }

        if (titles != null) {
            titles.add(title);
        }

        notifyDataSetChanged();
    }

    public void removeFragmentsAfter(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every entry past index is dropped from both lists and from the fragment manager in one
        // transaction. Decrementing i after each removal keeps the loop on the element that
        // shifted into slot i. For example, with 4 pages and index 1, pages 2 and 3 are removed
        // and 2 pages remain.
        for (int i = 0; i < fragments.size(); i++) {
            if (i > index) {
                Fragment fragment = fragments.get(i);
                fragments.remove(i);
                transaction.remove(fragment);
                titles.remove(i);
                --i;
            }
        }
        transaction.commit();

        notifyDataSetChanged();
    }

    public void updateTitle(int index, String title) {
        titles.set(index, title);
        notifyDataSetChanged();
    }

    public ArrayList<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when there are no fragments; otherwise position must fall inside the list.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
