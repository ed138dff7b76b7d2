/*
 * Drives paged loading of recommendations. onScroll records whether the last item is on screen.
 * When scrolling comes to rest there, with totalItems no more than maxItems and no load running,
 * onScrollStateChanged sets loadingMore and calls loadRecommend.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.widget.AbsListView;

class CartScrollListener implements AbsListView.OnScrollListener {

  CartScrollListener(JDShoppingCartFragment fragment) {
    this.fragment = fragment;
  }

  final JDShoppingCartFragment fragment;

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Example: first visible 10 with 5 visible out of 15 total means the last row shows, so
    // atBottom is true.
    if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
      this.fragment.atBottom = true;
    } else {
      this.fragment.atBottom = false;
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // 0 is AbsListView.SCROLL_STATE_IDLE, so loading starts only once a fling or drag has stopped.
    if ((this.fragment.atBottom) && (scrollState == 0)
        && (this.fragment.totalItems <= this.fragment.maxItems
        && !this.fragment.loadingMore)) {

      // Set before the call so later idle events start no second load; nothing here clears it, so
      // loading continues only if it is cleared elsewhere.
      this.fragment.loadingMore = true;
      this.fragment.loadRecommend();
    }
  }
}
