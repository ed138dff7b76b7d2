/*
 * Each setTabData call rebuilds the row with one TextView per title and gives every tab equal
 * weight. Each tab's click listener captures its own index. Tapping the current tab reports
 * onTabReselect, and tapping another tab moves the highlight through setCurrentTab and then
 * reports onTabSelect. updateTabs repaints every child from currentTab and casts each child to
 * TextView, so views added from outside this class break it.
 */
package jd.cdyjy.viewpagerfragmentactionbarlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.viewpagerfragmentactionbarlib.listener.OnTabSelectListener;

/**
 * 分段式 Tab: 一排等宽的文字 Tab, 当前 Tab 高亮 (加粗、选中色)。
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * ARGB with full alpha.
     */
    private static final int COLOR_SELECTED = 0xFFFF6F72;
    private static final int COLOR_NORMAL = Color.GRAY;

    /**
     * Never null. Before setTabData it is empty, so setCurrentTab rejects every position.
     */
    private String[] titles = new String[0];
    private int currentTab = 0;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        // A null argument counts as an empty list and removes every tab.
        this.titles = titles == null ? new String[0] : titles;
        removeAllViews();
        for (int i = 0; i < this.titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(this.titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            // A copy of the index for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        // The highlight moves before the listener is called, so getCurrentTab
                        // inside onTabSelect already returns the new position.
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 gives equal shares; for example, three tabs each take a third
            // of the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Keeps the selection if it is still in range, or else returns to the first tab without
        // calling the listener; for example, tab 3 with two new titles becomes 0.
        if (currentTab >= this.titles.length) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Highlights tab position without calling the listener.
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored without any error.
        if (position < 0 || position >= titles.length) {
            return;
        }
        currentTab = position;
        updateTabs();
    }

    private void updateTabs() {
        // Children and titles match one to one after setTabData, so index i is also the title
        // index.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
