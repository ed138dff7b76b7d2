/*
 * Shows a row of equal-width tabs, each inflated from a layout the caller sets, with one tab
 * selected at a time. setTabLayoutRes and setVisibleLine must be called before addTab, because
 * each TabItem reads them while it inflates. A click looks up the tab's TabHolder tag. An
 * already-selected tab fires the reselect listener. Any other tab goes through setCurrentTab,
 * which marks only that child selected, optionally switches fake bold, and notifies the
 * view-change listener.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;

public class TabViewIndicator extends LinearLayout implements
		View.OnClickListener {
	
	private static final CharSequence EMPTY_TEXT = "";
	// 是否粗体显示
	private boolean fontBold = false;
	private int tabLayoutRes;

	private boolean visibleLine=true;

	public TabViewIndicator(Context context) {
		this(context, null);
	}

	public TabViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnViewChangeListener {  
		void onViewChanged(int position);
	}

	public interface OnTabReSelectedListener {
		void onTabReSelected(int position);
	}

	private OnViewChangeListener viewChangeListener;
	private OnTabReSelectedListener tabReSelectedListener;
	

	/**
	 * 添加一个选项卡
	 * 
	 * @param position
	 *            选项卡位置
	 * @param tabSubtitle
	 *            选项卡标题
	 */
	public void addTab(int position, String tabSubtitle) {
		// onClick and setCurrentTab use the stored position as a child index, so it should equal
		// the tab's index in this layout (0 for the first tab added, 1 for the next, and so on).
		TabItem tabItem = new TabItem(getContext());
		tabItem.setPosition(position);
		tabItem.getTabView().setFocusable(true);
		tabItem.getTabView().setOnClickListener(this);
		tabItem.setTitle(tabSubtitle);
		tabItem.setPosition(position);
		// Zero width with weight 1 splits the strip's width evenly among all tabs.
		addView(tabItem.getTabView(), new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
	}

	/**
	 * 为选项卡副标题重新赋值
	 * @param position
	 * @param title
	 */
	public void setTabTitle(int position,String title){
		// Only the subtitle changes. Position is a child index, and each child's tag must be a
		// TabHolder.
		TabItem.TabHolder br= (TabItem.TabHolder) getChildAt(position).getTag();
		br.subtitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		TabItem.TabHolder br = (TabItem.TabHolder) v.getTag();
		int position = br.position;
		// Selection state is read from the child view itself, which setCurrentTab keeps up to
		// date.
		if (getChildAt(position).isSelected()) {
			// reclick
			if (this.tabReSelectedListener != null)
				this.tabReSelectedListener.onTabReSelected(position);
		} else {
			setCurrentTab(position);
		}
	}

	/**
	 * 选择当前选项卡
	 * @param position
	 */
	public void setCurrentTab(int position) {
		int len = this.getChildCount();
		for (int i = 0; i < len; i++) {
			View v = getChildAt(i);
			TabItem.TabHolder br = (TabItem.TabHolder) v.getTag();
			if (i == position) {
				v.setSelected(true);
				// Bold is applied only while fontBold is set, so calling setFontBold later has no
				// effect until the next setCurrentTab.
				if (fontBold) {
					br.title.getPaint().setFakeBoldText(true);
					br.subtitle.getPaint().setFakeBoldText(true);
				}
			} else {
				v.setSelected(false);
				if (fontBold) {
					br.title.getPaint().setFakeBoldText(false);
					br.subtitle.getPaint().setFakeBoldText(false);
				}
			} 
		}
		// Called on every setCurrentTab call, including direct calls by callers, not only on
		// clicks.
		if (this.viewChangeListener != null)
			this.viewChangeListener.onViewChanged(position);
	}

	/**
	 * 标题是否设置粗体
	 * 
	 * @param bold
	 */
	public void setFontBold(boolean bold) {
		this.fontBold = bold;
	}

	public void setOnTabReSelectedListener(OnTabReSelectedListener listener) {
		tabReSelectedListener = listener;
	}

	public void setOnViewChangerListener(OnViewChangeListener listener) {  
		viewChangeListener = listener;  
	} 

	// 单个选项卡：加载布局并把 TabHolder 作为 tag 挂到视图上
	public class TabItem {

		public TabItem(Context context) {
			// The layout must contain txt_1, txt_2 and commentlist_fragment_tab_line. If the line
			// view is missing and visibleLine is false, holder.divider is null when setVisibility
			// is called on it.
			tabView = LayoutInflater.from(context).inflate(tabLayoutRes,
					null);
			holder.title = (TextView) tabView.findViewById(R.id.txt_1);
			holder.subtitle = (TextView) tabView.findViewById(R.id.txt_2);
			holder.divider=tabView.findViewById(R.id.commentlist_fragment_tab_line);

			if(!visibleLine) holder.divider.setVisibility(INVISIBLE);

			tabView.setTag(holder);
		}

		View tabView;
		TabHolder holder = new TabHolder();

		private View getTabView() {
			return tabView;
		}
		private void setTitle(CharSequence text) {
			// A null or empty title leaves the text from the inflated layout in place.
			if (!TextUtils.isEmpty(text)) {
				holder.title.setText(text);

			} 
		}

		public void setPosition(int position) {
			holder.position = position;
		}

		class TabHolder {
			int position;
			TextView title;
			TextView subtitle;
			View divider;

		}
	}



	public void setTabLayoutRes(int res) {
		tabLayoutRes = res;
	}

	public void setVisibleLine(boolean visible){
		visibleLine=visible;
	}

}
