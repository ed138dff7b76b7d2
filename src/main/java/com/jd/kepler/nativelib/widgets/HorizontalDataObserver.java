/*
 * Forwards adapter notifications to a HorizontalListView by setting its flags and then forcing a
 * redraw and relayout. A change sets dataChanged so the next layout uses the new data. An
 * invalidation leaves that flag alone and calls reset before the relayout.
 */
package com.jd.kepler.nativelib.widgets;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.notifiedForCurrentData = false;
        listView.handleDataChange();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.notifiedForCurrentData = false;
        listView.handleDataChange();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
