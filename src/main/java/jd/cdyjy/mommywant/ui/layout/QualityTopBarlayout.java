/*
 * Builds a quality-page top bar with category, state and type labels and a search icon, and
 * forwards every tap to one OnTopBarClickListener. State and type act as two exclusive tabs:
 * selectTab marks exactly one of them as selected, starting with state. Category and search only
 * forward their clicks and never change the tab selection.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;

public class QualityTopBarlayout extends RelativeLayout implements View.OnClickListener {

	private TextView categoryText;
	private TextView stateText;
	private TextView typeText;
	private ImageView searchIcon;
	private List<View> tabs;
	private Context context;
	private OnTopBarClickListener clickListener;

	public QualityTopBarlayout(Context context) {
		this(context, null);
	}

	public QualityTopBarlayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setTexts(String category, String state, String type) {
		categoryText.setText(category);
		stateText.setText(state);
		typeText.setText(type);
	}

	/**
	 * A category of 9 selects the type tab; any other value selects the state tab.
	 */
	public void setCatagorySelected(int category) {
		boolean isTablet = category == 9 ? true : false;
		selectTab(isTablet ? typeText : stateText);
	}

	public void setState(String state) {
		stateText.setText(state);
	}

	public void setType(String type) {
		typeText.setText(type);
	}

	public QualityTopBarlayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.quality_top_bar, this, true);
		categoryText = (TextView) view.findViewById(R.id.tv_category);
		stateText = (TextView) view.findViewById(R.id.tv_state);
		searchIcon = (ImageView) view.findViewById(R.id.iv_search);
		typeText = (TextView) view.findViewById(R.id.tv_type);
		categoryText.setOnClickListener(this);
		stateText.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		typeText.setOnClickListener(this);
		// Only type and state are tabs, and selectTab clears the selected flag on every entry
		// except the chosen one.
		tabs = new ArrayList<View>();
		tabs.add(typeText);
		tabs.add(stateText);
		selectTab(stateText);
	}

	private void selectTab(View view) {
		for (View tv : tabs) {
			tv.setSelected(tv == view);
		}
	}

	private void setCurrUnSelState(TextView tv) {
	}

	private void setCurrSelState(TextView tv) {
		tv.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before the tab switch, so during the callback the tapped tab is not
		// yet marked as selected.
		if (clickListener != null) {
			clickListener.onTopBarClick(v);
		}
		switch (v.getId()) {
		case R.id.tv_state:
			selectTab(v);
			break;
		case R.id.tv_type:
			selectTab(v);
			break;
		}

	}

	/**
	 * Overloads View.setOnClickListener with the bar's own listener type. It and
	 * setTopBarClickListener set the same field, so whichever is called last wins.
	 */
	public void setOnClickListener(OnTopBarClickListener listener) {
		clickListener = listener;
	}

	public void setTopBarClickListener(OnTopBarClickListener listener) {
		clickListener = listener;
	}

	public interface OnTopBarClickListener {
		public void onTopBarClick(View v);
	}

}
