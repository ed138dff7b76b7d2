// Stand-in for the aphidmobile android-flip month/day flip card (not served): shows the two numbers
// in two placeholder views, without the flip animation.
package com.aphidmobile.a;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class a {

    private TextView monthView;
    private TextView dayView;
    private boolean paused;

    public a(View monthHolder, View dayHolder) {
        monthView = textIn(monthHolder);
        dayView = textIn(dayHolder);
    }

    private static TextView textIn(View holder) {
        if (holder instanceof TextView) {
            return (TextView) holder;
        }
        if (holder instanceof ViewGroup) {
            TextView tv = new TextView(holder.getContext());
            tv.setGravity(Gravity.CENTER);
            ((ViewGroup) holder).addView(tv, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return tv;
        }
        return null;
    }

    /** Turns to the pages of month and day, both zero-based as the flip pages are counted. */
    public void a(int month, int day) {
        if (monthView != null) {
            monthView.setText(String.valueOf(month + 1));
        }
        if (dayView != null) {
            dayView.setText(String.valueOf(day + 1));
        }
    }

    /** Pause. */
    public void a() {
        paused = true;
    }

    /** Resume. */
    public void b() {
        paused = false;
    }

    /** Destroy: drops the views. */
    public void c() {
        monthView = null;
        dayView = null;
    }

    /** Busy while a flip runs; this stand-in never animates. */
    public boolean d() {
        return false;
    }
}
