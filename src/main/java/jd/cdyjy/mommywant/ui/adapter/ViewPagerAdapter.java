/*
 * Pages through a fixed list of views supplied by the caller. A view is added to the ViewPager
 * when its page is needed and removed when the pager drops it. Each page key is the view itself,
 * which is what isViewFromObject compares. The update and state overrides only call the
 * PagerAdapter defaults.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
    private List<View> views;

    public ViewPagerAdapter(List<View> views)
    {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        super.finishUpdate(container);
    }

    @Override
    public int getCount()
    {
        // Returns the list size each time it is asked. Changes to the list reach the pager only
        // through notifyDataSetChanged on this adapter.
        return views.size();
    }

    /**
     * Adds the view at child index 0 and returns the same view as the page key, so
     * isViewFromObject matches it and destroyItem can remove it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ((ViewPager) container).addView(views.get(position) , 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Compares by identity, because each page key is the page view itself.
        return view==object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState()
    {
        return super.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        super.startUpdate(container);
    }
}
