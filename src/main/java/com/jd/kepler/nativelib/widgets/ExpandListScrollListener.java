/*
 * Relays scroll callbacks from a LastSectionExpandListView to the listener in its scrollListener
 * field, when one is set. It also passes every scroll-state change to the list's own
 * handleScrollStateChanged.
 */
package com.jd.kepler.nativelib.widgets;

import android.widget.AbsListView;

class ExpandListScrollListener implements AbsListView.OnScrollListener {
    final LastSectionExpandListView listView;

    ExpandListScrollListener(LastSectionExpandListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (this.listView.scrollListener != null) {
            this.listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.scrollListener != null) {
            this.listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Runs whether or not an outside listener exists, and after it, so the list's own handling
        // sees each state change last.
        this.listView.handleScrollStateChanged(view, scrollState);
    }
}
