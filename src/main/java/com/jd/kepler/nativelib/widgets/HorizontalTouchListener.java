/*
 * Routes every touch event on the view to the HorizontalListView's gesture detector, so the event
 * counts as handled only when the detector reports it consumed.
 */
package com.jd.kepler.nativelib.widgets;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
