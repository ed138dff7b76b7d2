/*
 * Reports each height change of this LinearLayout by posting a LayoutChangeRunnable with the old
 * and new heights to the main thread. maxHeight and keyboardListener are package-visible and are
 * not read in this class.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时判断软键盘显示或隐藏，并通知 {@link KeyboardListener}
 */
public class JDResizeLayout extends LinearLayout {

    /** 出现过的最大高度，用于判断键盘收起 */
    int maxHeight = 0;
    KeyboardListener keyboardListener;
    /**
     * Posting defers the work until after the current message, here the layout pass that reported
     * the size.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JDResizeLayout(Context context) {
        super(context);
    }

    public JDResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    public void setInputSoftListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 新高度作为 bottom、旧高度作为 top 交给判断逻辑
        handler.post(new LayoutChangeRunnable(this, oldh, h));
    }
}
