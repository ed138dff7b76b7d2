/*
 * Plugs a VerticalViewPager into the PullToRefreshBase library as its refreshable view, with
 * vertical pulls. A pull from the start is allowed only on the first page and a pull from the end
 * only on the last; with no adapter neither is allowed.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import jd.cdyjy.mommywant.R;

public class PullToRefreshVerticalViewPager extends PullToRefreshBase<VerticalViewPager>
{
	@Override
	protected VerticalViewPager createRefreshableView(Context context, AttributeSet attrs)
	{
		return createViewPager(context, attrs);
	}

	public PullToRefreshVerticalViewPager(Context context)
	{
		super(context);
	}

	public PullToRefreshVerticalViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection()
	{
		return Orientation.VERTICAL;
	}

	protected VerticalViewPager createViewPager(Context context, AttributeSet attrs)
	{
		VerticalViewPager vp = new VerticalViewPager(context, attrs);

		// A fixed id lets the pager's state be saved and restored by id.
		vp.setId(R.id.viewPager);

		return vp;
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		boolean result = false;
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null)
		{
			result = viewPager.getCurrentItem() == 0;
		}
		return result;
	}

	@Override
	protected boolean isReadyForPullEnd()
	{
		boolean result = false;
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null)
		{
			// With three pages the end pull is ready on item 2; with an empty adapter the target
			// is -1, so it is never ready.
			result = viewPager.getCurrentItem() == (adapter.getCount() - 1);
		}
		return result;
	}
}
