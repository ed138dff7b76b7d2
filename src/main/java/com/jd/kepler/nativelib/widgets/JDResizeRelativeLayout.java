/*
 * The RelativeLayout form of the same resize reporting: each height change posts a
 * RelativeLayoutChangeRunnable with the old and new heights to the main thread.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout 版的 {@link JDResizeLayout}
 */
public class JDResizeRelativeLayout extends RelativeLayout {

    /**
     * Package-visible and not read in this class; it starts at 0.
     */
    int maxHeight = 0;
    KeyboardListener keyboardListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JDResizeRelativeLayout(Context context) {
        super(context);
    }

    public JDResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInputSoftListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old height goes first and the new one second, as in the LinearLayout version.
        handler.post(new RelativeLayoutChangeRunnable(this, oldh, h));
    }
}
