/*
 * Builds a top header bar from layout_header_bar with a left icon, left and right labels, a right
 * icon and a centered title. Taps on the left icon, the right icon and the right label go to one
 * OnHeaderBarClickListener. Setters change the text, images and visibility of those views after
 * construction.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;

public class HeaderTopBarlayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
	private ImageView rightIcon;
	private ImageView leftIcon;
	private TextView rightName;
	private TextView leftName;
	private TextView titleName;
    private OnHeaderBarClickListener clickListener;

    public HeaderTopBarlayout(Context context) {
        this(context,null);
    }

    public HeaderTopBarlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderTopBarlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

	public void setLeftIcon(int resId) {
		leftIcon.setImageResource(resId);
	}
	/**
	 * Setting a name also makes the left label visible.
	 */
	public void setLeftName(String name) {
		if(leftName!=null){
			leftName.setVisibility(View.VISIBLE);
			leftName.setText(name);
		}
	}
	/**
	 * Hiding uses INVISIBLE rather than GONE, so the hidden view keeps its space and the other
	 * header items stay in place; the other IsShow setters work the same way.
	 */
	public void setLeftNameIsShow(boolean show) {
		if(show){
			leftName.setVisibility(View.VISIBLE);
		}else{
			leftName.setVisibility(View.INVISIBLE);
		}
	}
	public void setTitleNameIsShow(boolean show) {
		if(show){
			titleName.setVisibility(View.VISIBLE);
		}else{
			titleName.setVisibility(View.INVISIBLE);
		}
	}
	public void setRightIconIsShow(boolean show) {
		if(show){
			rightIcon.setVisibility(View.VISIBLE);
		}else{
			rightIcon.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置title
	 * @param name
	 */
	public void setTitleName(String name) {
		 ((TextView) findViewById(R.id.tv_title_name)).setText(name);
	}
	public void setRightNameIsShow(boolean show) {
		if(show){
			rightName.setVisibility(View.VISIBLE);
		}else{
			rightName.setVisibility(View.INVISIBLE);
		}
	}
	public void setRightName(String name) {
		rightName.setText(name);
	}
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_header_bar, this, true);
        leftName = ((TextView) view.findViewById(R.id.tv_header_left_name));
        titleName = ((TextView) view.findViewById(R.id.tv_title_name));
        leftName = ((TextView) findViewById(R.id.tv_header_left_name));
        rightIcon = (ImageView)view.findViewById(R.id.iv_header_right);
        rightIcon.setOnClickListener(this);
        // These lookups search this layout, and because the inflated views were attached to it,
        // they find the same views that view.findViewById would.
        leftIcon = (ImageView)findViewById(R.id.iv_header_left);
        leftIcon.setOnClickListener(this);
        rightName = (TextView)findViewById(R.id.tv_header_right);
        rightName.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
        // The listener gets the tapped view itself and can tell the items apart by id; without a
        // listener, taps do nothing.
        if (clickListener != null) {
        	clickListener.onHeaderBarClick(v);
        }
        switch (v.getId()) {

        }
		
	}
	
	public void setOnHeaderBarClickListener(OnHeaderBarClickListener listener) {
        clickListener = listener;
    }

    public interface OnHeaderBarClickListener {
        void onHeaderBarClick(View view);
    }
}
