/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. It registers itself as its own focus and text
 * listener, keeps the icon in step with both, and forwards those events to an optional
 * TextInputCallback set through setListener. Calling setOnFocusChangeListener from outside would
 * replace the view's own listener and stop the icon updates.
 */
package com.jd.kepler.nativelib.module.trade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.trade.ui.protocol.TextInputCallback;

public class JDClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 清除按钮
     */
    private Drawable cleanIcon;
    /**
     * 是否有焦点
     */
    private boolean hasFocus;
    private TextInputCallback listener;

    public JDClearEditText(Context context) {
        this(context, null);
    }

    public JDClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public JDClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right compound drawable, so an icon given in layout XML takes precedence
        // over the default selector.
        cleanIcon = getCompoundDrawables()[2];
        if (cleanIcon == null) {
            cleanIcon = getResources().getDrawable(R.drawable.delete_selector);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these intrinsic
        // bounds the icon would have zero size.
        cleanIcon.setBounds(0, 0, cleanIcon.getIntrinsicWidth(),
                cleanIcon.getIntrinsicHeight());
        // 有文字时才显示清除图标
        if (!TextUtils.isEmpty(getText())) {
            // At construction hasFocus is still false, yet prefilled text shows the icon until the
            // first focus change.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标是否显示
     */
    public void setClearIconVisible(boolean isVisible) {
        Drawable rightDrawable = isVisible ? cleanIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],//左
                getCompoundDrawables()[1],//上
                rightDrawable,//右
                getCompoundDrawables()[3]//下
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from the start of the right padding block to the inner edge of
                // the plain padding: with width 300, paddingRight 10 and totalPaddingRight 60, x
                // must fall between 240 and 290. The event still goes to super, so normal touch
                // handling continues.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (listener != null) {
            listener.onFocusChanged(v, hasFocus);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon is left as it is, since onFocusChange already hid it.
        if (this.hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }


    public void setListener(TextInputCallback listener) {
        this.listener = listener;
    }
}
