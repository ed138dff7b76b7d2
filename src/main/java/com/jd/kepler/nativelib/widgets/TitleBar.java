/*
 * Builds a title bar in code: a "返回" text on the left with the caller's click listener, and the
 * title centered, in a FrameLayout.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 代码搭建的页面的标题栏：左边"返回"，中间标题
 */
public class TitleBar {

    public static FrameLayout create(Context context, String title, View.OnClickListener backListener) {
        // 12dp converted to pixels for the current density, e.g. 36px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        FrameLayout titleBar = new FrameLayout(context);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(backListener);
        // Left and vertically centered.
        titleBar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setPadding(padding, padding, padding, padding);
        // Centered over the whole bar, not the space beside the back text, so the title stays
        // mid-bar; the two views are free to overlap if the title is long.
        titleBar.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return titleBar;
    }
}
