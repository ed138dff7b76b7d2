/*
 * Measures as a square whose side is the screen width in pixels, whatever size the parent offers.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 宽高均为屏幕宽度的正方形布局
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public static final String TAG = ResizeRelativeLayout.class.getSimpleName();

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int screenWidth = 0;

    {
        // Runs after RelativeLayout's constructor, so getResources is available; the width is read
        // once per instance.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are EXACTLY screenWidth, so children lay out inside the square; a
		// 1080-pixel-wide screen gives 1080 by 1080.
		int spec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
		super.onMeasure(spec, spec);
        setMeasuredDimension(screenWidth, screenWidth);
    }
}
