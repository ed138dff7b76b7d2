/*
 * Forces the fragment's root view to redraw and re-measure. RecommendToggleListener posts it
 * shortly after hiding the recommend container.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

class RecommendRefreshRunnable implements Runnable {

  RecommendRefreshRunnable(RecommendToggleListener outer) {
    this.outer = outer;
  }

  final RecommendToggleListener outer;

  @Override
  public void run() {
    // Does nothing if the root view is gone by the time this runs.
    if (this.outer.fragment.rootView != null) {
      this.outer.fragment.rootView.invalidate();
      this.outer.fragment.rootView.requestLayout();
    }
  }
}
