/*
 * Builds a bottom tab bar: each constructor inflates the foot_bar_view layout into this
 * RelativeLayout and turns the container's children into tabs, each tagged with its child index. A
 * click on a tab reads that tag, moves the selected state to the matching entry in tabViews and
 * passes the index to the OnTabClickListener. The first tab starts selected, and setBtnSelected
 * lets callers move the highlight without a click.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;

public class FootBarView extends RelativeLayout implements View.OnClickListener
{
	private Context context = null;
	private LinearLayout tabContainer = null;
	private ImageView tipImage = null;
	private OnTabClickListener listener = null;
	/**
	 * 保存tab
	 */
	private List<ImageView> tabViews = new ArrayList<ImageView>();

	public FootBarView(Context context)
	{
		super(context);
		this.context = context;
		setupTabs();
	}

	public FootBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setupTabs();
	}

	/**
	 * 设置button点击监听，传参为OnTabClickListener
	 * 
	 * @param listener
	 */
	public void setOnClickListener(OnTabClickListener listener)
	{
		// This overload takes an OnTabClickListener, so it is separate from
		// View.setOnClickListener; clicks on the tabs themselves go to this view's onClick.
		this.listener = listener;
	}

	/**
	 * 渲染底部导航栏的Layout
	 */
	protected void inflateLayout()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (inflater != null && params != null)
		{
			// Inflated without a parent, so the params passed to addView below set the size: full
			// width, content height.
			tabContainer = (LinearLayout) inflater.inflate(R.layout.foot_bar_view, null);
			if (tabContainer != null)
			{
				addView(tabContainer, params);
				tipImage = (ImageView) tabContainer.findViewById(R.id.iv_temai_new_image);
			}
		}
	}

	/**
	 * 建立底部的button导航栏，并设置button的点击监听和默认的选中状态
	 */
	private void setupTabs()
	{
		// Clearing first means a repeat call never stacks a second container on top of the first.
		removeAllViews();
		inflateLayout();
		if (tabViews == null)
		{
			tabViews = new ArrayList<ImageView>();
		}
		if (tabViews != null && tabContainer != null && tabContainer.getChildCount() > 0)
		{
			ImageView btn = null;
			for (int i = 0; i < tabContainer.getChildCount(); i++)
			{
				// For the last two children, the child itself gets the click listener and tag, but
				// the ImageView found inside it by id is what goes into tabViews. With five
				// children, indexes 0 to 2 use the child itself, 3 uses iv_desire and 4 uses
				// iv_user_center.
				if (i == (tabContainer.getChildCount() - 1) || i == (tabContainer.getChildCount() - 2))
				{
					if (i == (tabContainer.getChildCount() - 1))
					{
						btn = (ImageView) tabContainer.findViewById(R.id.iv_user_center);
					}
					else if (i == (tabContainer.getChildCount() - 2))
					{
						btn = (ImageView) tabContainer.findViewById(R.id.iv_desire);
					}
					if (tabContainer.getChildAt(i) != null)
					{
						tabContainer.getChildAt(i).setOnClickListener(this);
						tabContainer.getChildAt(i).setTag(Integer.valueOf(i));
					}
				}
				else
				{
					// Every other child must be an ImageView, or this cast throws.
					btn = (ImageView) tabContainer.getChildAt(i);
					btn.setOnClickListener(this);
				}
				if (btn != null)
				{
					tabViews.add(btn);
					// The tag equals the child index, which onClick parses back; it matches the
					// position in tabViews only while every earlier tab was found.
					btn.setTag(Integer.valueOf(i));
					if (i == 0)
					{
						btn.setSelected(true);
					}
					else
					{
						btn.setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * 改变button的选定状态
	 * 
	 * @param index
	 */
	public void setBtnSelected(int index)
	{
		if (tabViews != null)
		{
			for (int i = 0; i < tabViews.size(); i++)
			{
				if (tabViews.get(i) != null)
				{
					if (i == index)
					{
						tabViews.get(i).setSelected(true);
					}
					else
					{
						tabViews.get(i).setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * 显示或隐藏导航栏
	 */
	public void setShown(boolean shown)
	{
		setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public interface OnTabClickListener
	{
		public void onTabSelected(int index);
	}

	/**
	 * 导航栏button的响应点击事件回调
	 */
	@Override
	public void onClick(View v)
	{
		int index = -1;
		try
		{
			// A missing or non-numeric tag leaves index at -1, so setBtnSelected clears every
			// highlight and the range check below skips the listener.
			index = Integer.valueOf(v.getTag().toString());
		}
		catch (Exception e)
		{
		}
		setBtnSelected(index);
		if (listener != null && tabViews != null && index < tabViews.size() && index >= 0)
			listener.onTabSelected(index);
	}
}
