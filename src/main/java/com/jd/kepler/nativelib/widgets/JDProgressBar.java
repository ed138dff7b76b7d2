/*
 * An indeterminate circular spinner; built from code, it carries centered wrap-content FrameLayout
 * params ready to be added to a frame.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中的圆形进度条，放进容器时居中
 */
public class JDProgressBar extends ProgressBar {

    public JDProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
        // Only this constructor sets these params and the indeterminate mode; the XML constructor
        // keeps what the inflater and attributes give.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
