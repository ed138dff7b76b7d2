/*
 * Caps the scroll view's height. After a normal measure, a result taller than maxHeight triggers a
 * second measure with the height fixed at exactly maxHeight; shorter content keeps its natural
 * height.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import jd.cdyjy.mommywant.R;

public class MaxHeightScrollView extends ScrollView {

	private int maxHeight = 0;

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public MaxHeightScrollView(Context context) {
		this(context, null);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewFeature,
				defStyle, 0);
		maxHeight = ta.getDimensionPixelSize(R.styleable.ViewFeature_maxHeight, 0);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A missing or zero maxHeight attribute disables the cap. Example: content measuring 800
		// px with maxHeight 500 is remeasured at 500, while content at 300 stays at 300.
		if (maxHeight <= 0) return;
		if (getMeasuredHeight() > maxHeight) {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
		}
	}
}
