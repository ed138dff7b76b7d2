/*
 * A TextView for mixed Chinese and English text; setMText only passes the text on to setText.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中英文混排的多行文字
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(CharSequence text) {
        // No extra layout is applied, so this behaves exactly like setText.
        setText(text);
    }
}
