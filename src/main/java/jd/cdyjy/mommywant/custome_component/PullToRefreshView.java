/*
 * A vertical LinearLayout that adds pull-down refresh and pull-up load to one AdapterView or
 * ScrollView child. The header goes first with a negative top margin equal to its height, hiding
 * it above the content; the footer is appended below the content after inflation. Both gestures
 * only change the header's top margin: 0 or more shows the header, below -headerHeight lifts the
 * whole column to reveal the footer. onInterceptTouchEvent asks canPull when to take a drag,
 * onTouchEvent moves the margin and on release starts a refresh or snaps back, and callers end a
 * refresh with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import jd.cdyjy.mommywant.R;

/**
 * 自定义的滑动刷新容器控件
 */
public class PullToRefreshView extends LinearLayout
{
	// 刷新容器的状态标识
	private static final int	HEADER_STATE_NORMAL			= 2;
	/**
	 * Header and footer states start at 0, which is none of these constants, so neither side
	 * counts as refreshing until a pull sets one.
	 */
	private static final int	HEADER_STATE_WILL_REFRESH	= 3;
	private static final int	HEADER_STATE_REFRESHING		= 4;
	private static final int	FOOTER_STATE_NORMAL			= 2;
	private static final int	FOOTER_STATE_WILL_REFRESH	= 3;
	private static final int	FOOTER_STATE_REFRESHING		= 4;

	// 刷新方向标识
	private static final int	PULL_DIRECTION_UP			= 0;
	private static final int	PULL_DIRECTION_DOWN			= 1;

	// 触发拉动的最小滑动距离
	private static final int	PULL_SPACING				= 15;

	private OnFooterRefreshListener	footerListener;
	private OnHeaderRefreshListener	headerListener;

	private RotateAnimation	flipAnimation;
	private RotateAnimation	reverseFlipAnimation;
	private LayoutInflater	inflater;
	private RefreshView		refreshView;
	private ProgressBar		headerProgress;
	private LinearLayout	footerProgressContainer;

	private View			headerView;
	private View			footerView;
	private AdapterView<?>	adapterView;
	private ScrollView		scrollView;

	private int				headerHeight;
	private int				footerHeight;
	private int				headerState;
	private int				footerState;
	/**
	 * Set by canPull when it takes a drag and kept afterwards; onTouchEvent reads it to know which
	 * side is being pulled.
	 */
	private int				pullDirection;

	/**
	 * Raw screen y of the last handled touch: set on press, then updated on each move in
	 * onTouchEvent, so moves there are measured step by step.
	 */
	private int				lastTouchY;
	private boolean			footerRefreshEnabled	= true;
	private boolean			consumed				= false;
	private boolean			touchLocked;
	private boolean			headerRefreshEnabled	= true;

	public PullToRefreshView(Context context)
	{
		super(context);
		initAnimations();
	}

	public PullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAnimations();
	}

	private void initAnimations()
	{
		// 顶部的刷新动画
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(getContext());
		// The header is added here in the constructor, so it comes before any children inflated
		// from XML.
		addHeaderView();
	}

	/**
	 * 增加一个刷新容器
	 */
	private void addHeaderView()
	{
		if (isInEditMode())
		{
			return;
		}
		// Inflated with this as parent only to read its layout attributes; it is added below with
		// explicit params.
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerProgress.setVisibility(View.GONE);
		refreshView = (RefreshView) headerView.findViewById(R.id.pull_to_refresh_view);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A margin of -headerHeight hides the header above the top edge; every other state is
		// measured from this rest value.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	/**
	 * 增加一个当分页时显示的容器
	 */
	private void addFooterView()
	{
		if (isInEditMode())
			return;
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerProgressContainer = (LinearLayout) footerView.findViewById(R.id.pull_to_load_progress);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		this.addView(footerView, params);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Runs after inflation so the footer lands after the XML children and the content can be
		// found between header and footer.
		addFooterView();
		findScrollableChild();
	}

	/**
	 * 判断容器有无内部滑动视图
	 */
	private void findScrollableChild()
	{
		if (isInEditMode())
			return;
		int childCount = this.getChildCount();
		// Header and footer take two places, so fewer than three children means there is no
		// content child.
		if (childCount < 3)
		{
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}

		// If several qualifying children exist, the last one of each type wins.
		for (int i = 0; i < childCount - 1; i++)// 最后一个子元素不查找
		{
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>)
			{
				adapterView = (AdapterView<?>) child;
			}
			if (child instanceof ScrollView)
			{
				scrollView = (ScrollView) child;
			}
		}
		if (adapterView == null && scrollView == null)
		{
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is used exactly; otherwise the height is left unspecified so the
		// view reports its natural content height.
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		}
		else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 拦截滑动事件，刷新过程中拦截全部事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// While either side is refreshing every event is taken, so the content can't scroll until
		// the refresh is completed.
		if (headerState == HEADER_STATE_REFRESHING || footerState == FOOTER_STATE_REFRESHING)
		{
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN :
				lastTouchY = y;
				refreshView.setStartY(lastTouchY);
				break;
			case MotionEvent.ACTION_MOVE :
				int deltaY = y - lastTouchY;
				// Only the distance from the press point counts here: pressing at y 400 and moving
				// to 410 is ignored, while moving to 420 gives deltaY 20 and asks canPull.
				if (Math.abs(deltaY) < PULL_SPACING)
				{
					break;
				}
				if (canPull(deltaY))// 拦截子控件的事件
				{
					// Returning true hands this and the later events of the gesture to
					// onTouchEvent.
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 滑动事件处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchLocked)
		{
			return true;
		}
		consumed = false;
		refreshView.onTouchEvent(event);
		int y = (int) event.getRawY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				// On release the header margin alone decides the outcome: a down pull that reached
				// 0 starts the header refresh, an up pull whose margin reached -(headerHeight +
				// footerHeight) starts the footer load, and anything less snaps back to
				// -headerHeight.
				int topMargin = getHeaderTopMargin();
				if (pullDirection == PULL_DIRECTION_DOWN)// 向下拉
				{
					if (topMargin >= 0)// 开始刷新
					{
						if (isHeaderRefreshEnabled())
						{
							refreshHeader();
						}
					}
					else
					// 还没拉到刷新的距离
					{
						setHeaderTopMargin(-headerHeight);
					}
				}
				else if (pullDirection == PULL_DIRECTION_UP)// 向上拉
				{
					// For example, with a 100 px header and a 60 px footer the load starts at a
					// margin of -160 or lower.
					if (Math.abs(topMargin) >= headerHeight + footerHeight)// 开始自动刷新
					{
						if (isFooterRefreshEnabled())
						{
							loadFooter();
						}
					}
					else
					// 还没拉到刷新的距离
					{
						setHeaderTopMargin(-headerHeight);
					}
				}
				break;

			case MotionEvent.ACTION_MOVE :
				// The first move after interception is measured from the press point, later ones
				// from the previous move.
				int deltaY = y - lastTouchY;
				if (pullDirection == PULL_DIRECTION_DOWN)// 向下拉
				{
					Log.i("PullToRefreshView", " pull down!parent view move!");
					/** 判断下拉刷新是否可用，默认可用 **/
					if (isHeaderRefreshEnabled())
					{
						updateHeaderState(deltaY);
					}
				}
				else if (pullDirection == PULL_DIRECTION_UP)// 向上拉
				{
					Log.i("PullToRefreshView", "pull up!parent view move!");
					/** 判断上拉刷新是否可用，默认可用 **/
					if (isFooterRefreshEnabled() && deltaY <= 0)
					{
						// Footer movement is applied only for upward steps (deltaY <= 0), so
						// dragging back down during an up pull leaves the margin where it is.
						updateFooterState(deltaY);
					}
				}
				lastTouchY = y;
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置是否可以进行上拉刷新
	 * 
	 * @param enabled
	 *            true:可用 false:不可用
	 */
	public void setFooterRefresh(boolean enabled)
	{
		footerRefreshEnabled = enabled;
	}

	/**
	 * 返回是否可以进行上拉刷新
	 * 
	 * @return true:可用 false:不可用
	 */
	public boolean isFooterRefreshEnabled()
	{
		return footerRefreshEnabled;
	}

	/**
	 * 设置是否可以进行下拉刷新
	 * 
	 * @param enabled
	 *            true:可用 false:不可用
	 */
	public void setHeaderRefresh(boolean enabled)
	{
		headerRefreshEnabled = enabled;
	}

	/**
	 * 返回是否可以进行下拉刷新
	 * 
	 * @return true:可用 false:不可用
	 */
	public boolean isHeaderRefreshEnabled()
	{
		return headerRefreshEnabled;
	}

	/**
	 * 是否拦截滑动事件
	 * 
	 * @param deltaY
	 *            小于0向上滑动 大于0向下滑动
	 */
	private boolean canPull(int deltaY)
	{
		if (headerState == HEADER_STATE_REFRESHING || footerState == FOOTER_STATE_REFRESHING)
		{
			return false;
		}

		if (adapterView != null)
		{
			// 向下拉
			if (deltaY > 0)
			{
				// Child 0 is the first visible row, not necessarily item 0, so the position is
				// checked as well.
				View child = adapterView.getChildAt(0);
				if (child == null)
				{
					// 如果adapterView中没有数据,不拦截
					return false;
				}
				if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0)
				{
					pullDirection = PULL_DIRECTION_DOWN;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				// A top within 8 px of the top padding also counts, so lists with top padding can
				// still be pulled.
				if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)
				{
					pullDirection = PULL_DIRECTION_DOWN;
					return true;
				}
			}
			else if (deltaY < 0)// 向上拉
			{
				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (lastChild == null)
				{
					// 如果adapterView中没有数据,不拦截
					return false;
				}
				// 最后一个子view的Bottom小于父View的高度说明adapterView的数据没有填满父view,
				// 等于父View的高度说明adapterView已经滑动到最后
				if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1)
				{
					pullDirection = PULL_DIRECTION_UP;
					return true;
				}
			}
		}

		if (scrollView != null)
		{
			View child = scrollView.getChildAt(0);
			if (deltaY > 0 && scrollView.getScrollY() == 0)
			{
				pullDirection = PULL_DIRECTION_DOWN;
				return true;
			}
			else if (deltaY < 0)
			{
				// For example, a 1500 px child in a 1000 px tall layout gives offset 500, so an up
				// pull is taken once scrollY reaches 500.
				int offset = child.getMeasuredHeight() - getHeight();
				int scrollY = scrollView.getScrollY();
				if (scrollY >= offset)
				{
					pullDirection = PULL_DIRECTION_UP;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 更新头部容器的状态(下拉刷新)
	 * 
	 * @param deltaY
	 */
	private void updateHeaderState(int deltaY)
	{
		int topMargin = moveHeader(deltaY);
		// The WILL_REFRESH states only track progress; the release logic in onTouchEvent reads the
		// margin itself, not these states.
		if (topMargin >= 0 && headerState != HEADER_STATE_WILL_REFRESH)
		{
			headerState = HEADER_STATE_WILL_REFRESH;
		}
		else if (topMargin < 0 && topMargin > -headerHeight)
		{
			headerState = HEADER_STATE_NORMAL;
		}
	}

	/**
	 * 更新尾部容器的状态(上拉刷新)
	 * 
	 * @param deltaY
	 */
	private void updateFooterState(int deltaY)
	{
		int topMargin = moveHeader(deltaY);
		if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != FOOTER_STATE_WILL_REFRESH)
		{
			footerState = FOOTER_STATE_WILL_REFRESH;
		}
		else if (Math.abs(topMargin) < headerHeight + footerHeight)
		{
			footerState = FOOTER_STATE_NORMAL;
		}
	}

	/**
	 * 推动容器内的headerView
	 * 
	 * @param deltaY
	 * @return headerView当前的顶部间距
	 */
	private int moveHeader(int deltaY)
	{
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		// Each step moves the margin by half the finger movement, so the header trails the finger.
		float newTopMargin = lp.topMargin + deltaY * 0.5f;
		// Past half the header's height the step is reversed: with a 100 px header, margin 48 and
		// deltaY +10, 53 exceeds 50, so the margin becomes 43.
		if (newTopMargin > headerView.getMeasuredHeight() / 2)
		{
			newTopMargin = lp.topMargin - deltaY * 0.5f;
		}
		// Steps against the pull direction are ignored near the rest point: in a down pull with a
		// 100 px header, an upward step at margin -80 leaves the margin unchanged, since 80 is at
		// least 50.
		if ((deltaY > 0 && pullDirection == PULL_DIRECTION_UP && Math.abs(lp.topMargin) <= headerHeight / 2)
				|| (deltaY < 0 && pullDirection == PULL_DIRECTION_DOWN && Math.abs(lp.topMargin) >= headerHeight / 2))
		{
			return lp.topMargin;
		}
		lp.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}

	/**
	 * 头部容器刷新
	 */
	private void refreshHeader()
	{
		// The state is set before notifying, so touches stay intercepted until
		// onHeaderRefreshComplete.
		headerState = HEADER_STATE_REFRESHING;
		refreshView.refresh();
		refreshView.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		measureView(headerView);
		int i = -headerHeight / 2;
		// With the margin at half the header's height, only the lower half of the header, holding
		// the progress bar, stays visible.
		setHeaderTopMargin(i);
		if (this.headerListener != null)
		{
			this.headerListener.onHeaderRefresh(this);
		}
	}

	/**
	 * 尾部容器刷新
	 */
	private void loadFooter()
	{
		footerState = FOOTER_STATE_REFRESHING;
		// A margin of -(headerHeight + footerHeight) keeps the header hidden and lifts the content
		// by exactly the footer's height.
		setHeaderTopMargin(-(headerHeight + footerHeight));// 显示尾部的刷新填充部分
		footerProgressContainer.setVisibility(View.VISIBLE);
		if (this.footerListener != null)
		{
			this.footerListener.onFooterRefresh(this);
		}
	}

	/**
	 * 设置上下拉容器的距离
	 * 
	 * @param topMargin
	 *            View top的间距
	 */
	private void setHeaderTopMargin(int topMargin)
	{
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
		invalidate();
	}

	public void setLastUpdated(CharSequence lastUpdated)
	{
	}

	/** 获取上下拉容器的顶部间距 **/
	private int getHeaderTopMargin()
	{
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		return lp.topMargin;
	}

	/** 设置容器刷新监听器(下拉刷新) **/
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerListener)
	{
		this.headerListener = headerListener;
	}

	/** 设置容器刷新监听器(上拉刷新) **/
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerListener)
	{
		this.footerListener = footerListener;
	}

	/** 容器刷新监听接口（下拉刷新） * */
	public interface OnHeaderRefreshListener
	{
		/** 开始刷新时回调到此方法 **/
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/** 容器刷新监听接口（上拉刷新） * */
	public interface OnFooterRefreshListener
	{
		public void onFooterRefresh(PullToRefreshView view);
	}

	/** 与 OnHeaderRefreshListener 相同, 调用方使用的名字 **/
	public interface HeaderRefreshListener extends OnHeaderRefreshListener
	{
	}

	/** 与 OnFooterRefreshListener 相同, 调用方使用的名字 **/
	public interface FooterRefreshListener extends OnFooterRefreshListener
	{
	}

	/**
	 * 头部刷新完成: 收起头部容器
	 */
	public void onHeaderRefreshComplete()
	{
		// Restores the rest margin, the arrow view and the state that unblocks touches;
		// onFooterRefreshComplete resets the same shared margin for the footer side.
		setHeaderTopMargin(-headerHeight);
		refreshView.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		headerState = HEADER_STATE_NORMAL;
	}

	public void finishHeaderRefresh()
	{
		onHeaderRefreshComplete();
	}

	public void stopHeaderRefresh()
	{
		onHeaderRefreshComplete();
	}

	/** 结束头部和尾部的刷新 **/
	public void stopRefresh()
	{
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	/**
	 * 尾部刷新完成: 收起尾部容器
	 */
	public void onFooterRefreshComplete()
	{
		setHeaderTopMargin(-headerHeight);
		footerProgressContainer.setVisibility(View.GONE);
		footerState = FOOTER_STATE_NORMAL;
	}

	public void finishFooterRefresh()
	{
		onFooterRefreshComplete();
	}

	public void stopFooterRefresh()
	{
		onFooterRefreshComplete();
	}

	public void hideFooter()
	{
		onFooterRefreshComplete();
	}

	/**
	 * 已到最后一页: 收起尾部并停用上拉加载, 直到 resetNoMoreData
	 */
	public void setNoMoreData()
	{
		onFooterRefreshComplete();
		setFooterRefresh(false);
	}

	public void markNoMoreData()
	{
		setNoMoreData();
	}

	public void showNoMoreData()
	{
		setNoMoreData();
	}

	public void onNoMoreData()
	{
		setNoMoreData();
	}

	public void onLastPageReached()
	{
		setNoMoreData();
	}

	/** 重新允许上拉加载(如下拉刷新后) **/
	public void resetNoMoreData()
	{
		setFooterRefresh(true);
	}

	public void resetFooter()
	{
		resetNoMoreData();
	}

}
