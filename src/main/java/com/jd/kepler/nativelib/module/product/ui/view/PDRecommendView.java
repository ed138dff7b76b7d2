/*
 * Horizontal pager of recommended products with a title row and a page indicator. setEntity hands
 * the list to setItems, which rebuilds the title, builds one indicator bar per page of six items
 * and installs a new RecommendPagerAdapter. onPageSelected then maps the pager position onto an
 * indicator bar. initViews supplies the pager and both layouts that setItems uses. markBound
 * clears the layouts, so setItems can only run before markBound.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.adapter.RecommendPagerAdapter;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.widgets.JDViewPager;

import java.util.List;

/**
 * @ClassName: PDRecommendView
 */
public class PDRecommendView extends PDBaseLinearView implements
		ViewPager.OnPageChangeListener {

	private JDViewPager viewPager;
	private LinearLayout indicatorLayout;
	private LinearLayout titleLayout;
	/**
	 * Number of indicator bars, set only when there are more than six items; onPageSelected takes
	 * the position modulo this value.
	 */
	private int pageCount;

	public PDRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PDRecommendView(Context context) {
		super(context);
	}

	private RecommendPagerAdapter pagerAdapter;
	private TextView titleView;

	private List<KeplerPdyoulikeEntity.KeplerYouLikeItem> items;

	/**
	 * Holds the moreType last passed to setItems; both setItems and setMoreText write it.
	 */
	private int moreTextType = 0;

	private TextView createTitleView(int titleId) {
		TextView label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		label.setText(titleId);
		label.setTextColor(getResources().getColor(R.color.pd_gray));
		label.setGravity(Gravity.CENTER);
		label.setBackgroundResource(R.drawable.bg_pd_vertical_line);
		return label;
	}

	/**
	 * Every bar gets new LayoutParams: the selected one becomes a red 30x2 dp bar and the others
	 * grey 27x1 dp bars, each with 1 dp side margins. This matches the first state drawn by
	 * setupIndicator.
	 */
	private void updateIndicator(int index) {
		int childCount = indicatorLayout.getChildCount();
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < childCount; i++) {
			if (i == index) {
				indicatorLayout.getChildAt(i).setBackgroundColor(
						getResources().getColor(R.color.red));
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(
						30f), DensityUtils.dip2px(2f));
			} else {
				indicatorLayout.getChildAt(i).setBackgroundColor(
						getResources().getColor(R.color.gray));
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(
						27f), DensityUtils.dip2px(1f));
			}
			layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(
					1f);
			indicatorLayout.getChildAt(i).setLayoutParams(layoutParams);
		}
	}

	/**
	 * The layout is emptied and given exactly one label, so the child-count check always takes the
	 * single-label branch: left-aligned grey text with no click handler, on a white background.
	 */
	private void setupTitle() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		if (titleLayout != null) {
			titleLayout.removeAllViews();
		}
		titleView = createTitleView(R.string.pd_recommend_love);
		titleLayout.addView(titleView, params);
		TextView label = (TextView) titleLayout.getChildAt(0);
		if (titleLayout.getChildCount() == 1) {
			label.setGravity(Gravity.LEFT);
			label.setTextColor(getResources().getColor(R.color.pd_gray));
			label.setOnClickListener(null);
		} else {
			label.setTextColor(getResources().getColor(R.color.pd_red));
		}
		label.setBackgroundResource(R.color.white);
	}

	private void setupIndicator() {
		if (indicatorLayout != null) {
			indicatorLayout.removeAllViews();
		}
		// Six items fit on one page. With six or fewer, the indicator is hidden and paging is
		// turned off. Otherwise pageCount is the ceiling of size/6, e.g. 14 items give 2 + 1 = 3
		// bars, and the first bar is drawn as selected.
		int size = items.size();
		if (size <= 6) {
			indicatorLayout.setVisibility(GONE);
			viewPager.setCanScroll(false);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
			viewPager.setCanScroll(true);
			pageCount = (size % 6 == 0) ? size / 6 : size / 6 + 1;
			LinearLayout.LayoutParams layoutParams;
			for (int i = 0; i < pageCount; i++) {
				View view = new View(context);
				if (i == 0) {
					view.setBackgroundColor(getResources()
							.getColor(R.color.red));
					layoutParams = new LinearLayout.LayoutParams(
							DensityUtils.dip2px(30f), DensityUtils.dip2px(2f));
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.gray));
					layoutParams = new LinearLayout.LayoutParams(
							DensityUtils.dip2px(27f), DensityUtils.dip2px(1f));
				}
				layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(1f);
				indicatorLayout.addView(view, layoutParams);
			}
		}
	}

	private void setMoreText(int nType) {
		switch (nType) {
			case 1:
				moreTextType = 1;
				break;
			case 2:
				moreTextType = 2;
				break;
			case 3:
				moreTextType = 3;
				break;
		}
	}

	@Override
	protected void initViews() {
		viewPager = (JDViewPager) findViewById(R.id.detail_recommend_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(1);
		indicatorLayout = (LinearLayout) findViewById(R.id.detail_recommend_indicator);
		titleLayout = (LinearLayout) findViewById(R.id.detail_recommend_title_layout);
	}

	public void setEntity(KeplerPdyoulikeEntity entity) {
		// The old list is cleared only when the entity brings another one.
		if (items != null && items != entity.getData()) {
			items.clear();
			items = null;
		}
		// An entity with a null or empty list hides the whole view; otherwise the list is shown
		// with moreType 1.
		items = entity.getData();
		if (null != items && items.size() > 0) {
			this.setVisibility(View.VISIBLE);
			setItems(items, 1);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	public void setItems(
			List<com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity.KeplerYouLikeItem> items,
			int moreType) {
		moreTextType = moreType;
		setupTitle();
		setupIndicator();
		pagerAdapter = new RecommendPagerAdapter(context);
		// The adapter's boolean argument is true only for moreType 2.
		pagerAdapter.setData(items, moreType == 2, moreType);
		// Each call installs a newly built adapter rather than updating the old one.
		viewPager.setAdapter(pagerAdapter);
		// For 1, 2 or 3 this writes back the value already stored above; other values are left as
		// setItems set them.
		setMoreText(moreType);
	}

	@Override
	public void markBound() {
		super.markBound();
		indicatorLayout = null;
		titleLayout = null;
	}

	boolean isDragging;
	private boolean firstScroll = true;

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// refreshCount runs only on the first scroll-state change. firstScroll is never reset, so
		// adapters installed by later setItems calls do not get this call.
		if (firstScroll) {
			firstScroll = false;
			pagerAdapter.refreshCount();
		}
		// State 1 sets isDragging to false and state 2 sets it to true; any other state leaves it
		// unchanged.
		switch (arg0) {
			case 1:
				isDragging = false;
				break;
			case 2:
				isDragging = true;
				break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position wraps onto the bars with modulo, e.g. position 7 with three pages selects
		// bar 1.
		updateIndicator(position % pageCount);
	}

}
