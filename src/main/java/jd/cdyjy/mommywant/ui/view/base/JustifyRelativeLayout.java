/*
 * Sizes the relative layout in proportion. After a normal measure, one dimension is derived from
 * the other times ratio, and the layout is measured again with that size fixed. ratioMode 1
 * derives the width from the measured height; any other mode derives the height from the width.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jd.cdyjy.mommywant.R;

/**
 * Relative layout with proportional size setting By width or height as base
 * refer
 */
public class JustifyRelativeLayout extends RelativeLayout {

	private float ratio = 0;
	/**
	 * Starts at -1, but readAttributes sets it to 0 when the attribute is absent, which selects
	 * width-based sizing.
	 */
	private int mode = -1;

	public JustifyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public JustifyRelativeLayout(Context context) {
		this(context, null);
	}

	public JustifyRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewFeature,
				defStyle, 0);
		mode = ta.getInt(R.styleable.ViewFeature_ratioMode, 0);
		ratio = ta.getFloat(R.styleable.ViewFeature_ratio, 0);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a positive ratio, the first measure result stands.
		if (mode == -1 || ratio <= 0) return;
		if (mode == 1) {
			int height = getMeasuredHeight();
			if (height > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(
						(int) (height * ratio), MeasureSpec.EXACTLY);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			int wMode = MeasureSpec.getMode(widthMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The incoming spec size is used only when the first measure gave width 0. Example:
			// width 400 with ratio 0.5 gives an EXACTLY height spec of 200 and a second measure.
			width = getMeasuredWidth() == 0 && width > 0 ? width
					: getMeasuredWidth();
			if (width > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(
						(int) (width * ratio), MeasureSpec.EXACTLY);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}

	}
}
