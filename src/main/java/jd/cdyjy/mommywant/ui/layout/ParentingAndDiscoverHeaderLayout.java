/*
 * Builds the parenting header: a baby-age gallery with a caption, and two tabs, parenting and
 * discover, each with an indicator bar. A tab click is first passed to HeaderViewClickListener and
 * then recolours the tabs. handleTouch, fed touch events by the host, slides the gallery container
 * in and out by moving its top margin between minus its height and 0. On release it snaps the
 * container to one end and reports the new state through onVisibilityChanged.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.FlipperGallery;

/**
 * 育儿:宝宝年龄，分割线，Tab
 */
public class ParentingAndDiscoverHeaderLayout extends LinearLayout implements
		View.OnClickListener, FlipperGallery.OnFlipperGalleryItemSelectListener {
	private Context context = null;

	// 宝宝年龄
	private FlipperGallery flipperGallery = null;
	/**
	 * Paired by index with ageLabels when the gallery is filled, so it needs at least as many
	 * entries as ageLabels; both hold 10.
	 */
	private static final int[] babyImages = { R.drawable.baby1, R.drawable.baby1, R.drawable.baby2, R.drawable.baby3,
		R.drawable.baby4, R.drawable.baby5, R.drawable.baby6, R.drawable.baby7, R.drawable.baby8, R.drawable.baby9 };
	private TextView ageText = null;

	private static final String[] ageLabels = { "备孕中", "孕早期", "孕中期", "孕晚期", "0~3个月", "3~6个月", "6~12个月","1~2岁", "2~3岁", "3~6岁" };
	// Tab
	private TextView parentingTab = null;
	private TextView discoverTab = null;
	private ImageView parentingIndicator = null;
	private ImageView discoverIndicator = null;

	private HeaderViewClickListener headerClickListener = null;

	public ParentingAndDiscoverHeaderLayout(Context context) {
		super(context);
		init(context);
	}

	public ParentingAndDiscoverHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ParentingAndDiscoverHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化方法
	 */
	void init(Context context) {
		this.context = context;

		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_parenting_discover_header, null, false);
		addView(rootView);

		// The root was added without params, so LinearLayout gave it LinearLayout.LayoutParams,
		// which makes this cast valid.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
		layoutParams.width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;

		flipperContainer = (RelativeLayout) rootView.findViewById(R.id.flipper_with_text);
		flipperGallery = (FlipperGallery) rootView.findViewById(R.id.parenting_filpperGallery);

		// 宝宝年龄
		ArrayList<Pair<String, Integer>> items = new ArrayList<Pair<String, Integer>>();
		for (int i = 0; i < ageLabels.length; ++i)
			items.add(new Pair<String, Integer>(ageLabels[i], babyImages[i]));

		flipperGallery.setData(this.context, items);
		flipperGallery.setOnFlipperGalleryItemSelectListener(this);
		ageText = (TextView) rootView.findViewById(R.id.parenting_babay_age);
		// Tab
		parentingTab = (TextView) rootView.findViewById(R.id.parenting_discover_header_parenting);
		parentingTab.setOnClickListener(this);
		discoverTab = (TextView) rootView.findViewById(R.id.parenting_discover_header_discover);
		discoverTab.setOnClickListener(this);
		parentingIndicator = (ImageView) rootView.findViewById(R.id.parenting_discover_header_parenting_indicator);
		discoverIndicator = (ImageView) rootView.findViewById(R.id.parenting_discover_header_discover_indicator);
	}

	/**
	 * age is a gallery position, 0 to 9 for the ten stages in ageLabels.
	 */
	public void selectAge(int age) {
		flipperGallery.setSelectedItem(age);
	}

	@Override
	public void onItemSelected(View view, int position) {
		// position indexes ageLabels, so the gallery must report positions from 0 to 9.
		String title = ageLabels[position];
		ageText.setText(title);
	}

	@Override
	public void onClick(View v) {
		// The listener hears the click before the tabs are recoloured. The chosen tab and its
		// indicator turn red, and the indicator is made visible. The other tab turns dark gray and
		// its indicator light gray, with that indicator's visibility left as it was.
		if (headerClickListener != null)
			headerClickListener.onTabClick(v);
		switch (v.getId()) {
		case R.id.parenting_discover_header_parenting:
			parentingTab.setTextColor(getResources().getColor(R.color.bg_red_normol_color));
			discoverTab.setTextColor(getResources().getColor(R.color.text_black_color_333333));
			parentingIndicator.setBackgroundColor(context.getResources().getColor(R.color.bg_red_normol_color));
			discoverIndicator.setBackgroundColor(context.getResources().getColor(R.color.divider_light_gray_color));
			parentingIndicator.setVisibility(View.VISIBLE);
			break;
		case R.id.parenting_discover_header_discover:
			parentingTab.setTextColor(getResources().getColor(R.color.text_black_color_333333));
			discoverTab.setTextColor(getResources().getColor(R.color.bg_red_normol_color));
			parentingIndicator.setBackgroundColor(context.getResources().getColor(R.color.divider_light_gray_color));
			discoverIndicator.setBackgroundColor(context.getResources().getColor(R.color.bg_red_normol_color));
			discoverIndicator.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setOnHeaderViewClickListener(HeaderViewClickListener listener) {
		headerClickListener = listener;
	}

	/** 宝宝年龄的容器 */
	private RelativeLayout flipperContainer = null;
	/** 起始y坐标 */
	private float startY = 0;

	private void setTopMargin(View view, float topMargin) {
		// Requires the view's parent to be a LinearLayout. The params are set back on the view so
		// the new margin gets laid out.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.topMargin = (int) topMargin;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 设置起始的y坐标
	 * 
	 * @param y
	 */
	public void setStartY(float y) {
		// The reference y for ACTION_MOVE. If a gesture's ACTION_DOWN does not reach handleTouch,
		// the caller must set it here; otherwise moves are measured from the 0 left by the last
		// ACTION_UP.
		startY = y;
	}

	/** 相对起始y坐标的偏移 */
	private float offsetY = 0;

	/** 处理touch区域事件 */
	public void handleTouch(MotionEvent event) {
		// The container's height is the full travel: a top margin of minus the height hides it
		// above, and 0 shows it.
		float containerHeight = flipperContainer.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Upward moves assume the container starts shown, downward ones that it starts hidden.
			// With a container 200 high, a move of -50 sets the margin to -50, and -300 is clamped
			// to -200. A move of 80 sets -200 + 80 = -120.
			offsetY = event.getRawY() - startY;
			if (offsetY < 0) {
				if (offsetY <= -containerHeight) // 向上滑动
					offsetY = -containerHeight;
				setTopMargin(flipperContainer, offsetY);
			} else if (offsetY >= 0) { // 向下滑动
				if (offsetY >= containerHeight)
					offsetY = containerHeight;
				setTopMargin(flipperContainer, -containerHeight + offsetY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// An upward move of at least half the height hides the container and reports GONE; a
			// shorter one snaps back to 0. Any downward move shows it fully and reports VISIBLE.
			// With height 200, -120 hides it and -60 returns it. A zero offset changes nothing.
			if (offsetY < 0) { // 向上滑动
				if (offsetY <= -containerHeight / 2.0f) {
					offsetY = -containerHeight; // 整体向隐藏状态移动
					if (headerClickListener != null)
						headerClickListener.onVisibilityChanged(View.GONE);
				} else
					offsetY = 0;
				setTopMargin(flipperContainer, offsetY);
			} else if (offsetY > 0) { // 向下滑动
				offsetY = containerHeight; // 整体向显示状态移动
				if (headerClickListener != null)
					headerClickListener.onVisibilityChanged(View.VISIBLE);
				setTopMargin(flipperContainer, -containerHeight + offsetY);
			}
			startY = 0;
			break;
		default:
			break;
		}
	}

	/** HeaderLayout点击事件回调 */
	public interface HeaderViewClickListener {
		/** 当用户点击Tab的时候回调 */
		void onTabClick(View view);

		/**
		 * 当流动标题显示项目改变
		 * 
		 * @param visibility
		 *            0:显示，8：隐藏
		 */
		void onVisibilityChanged(int visibility);
	}
}
