/*
 * A RadioButton whose right compound drawable can be hidden and shown again without losing it.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 右侧带选中图标的单选按钮，图标可以单独显示或隐藏
 */
public class JdRadioButton extends RadioButton {

    private Drawable selectedIcon;

    public JdRadioButton(Context context) {
        super(context);
    }

    public JdRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The right drawable is captured on the first call that finds one. Later calls reuse it,
        // so it can be shown again after it was cleared. If there is none, the field stays null
        // and the next call looks again.
        if (selectedIcon == null) {
            selectedIcon = drawables[2];
        }
        setCompoundDrawables(drawables[0], drawables[1], visible ? selectedIcon : null, drawables[3]);
    }
}
