/*
 * Runnable that asks a HorizontalListView for a fresh layout pass each time it runs.
 */
package com.jd.kepler.nativelib.widgets;

class HorizontalLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
