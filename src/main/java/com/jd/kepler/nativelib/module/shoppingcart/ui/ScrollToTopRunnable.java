/*
 * Scrolls the scroll view to the saved vertical scrollPosition with x at 0, but only while the
 * pull scroll container is visible; otherwise it does nothing.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class ScrollToTopRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    ScrollToTopRunnable(JDShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (View.VISIBLE == fragment.pullRefreshScroll.getVisibility()) {
            fragment.scrollView.scrollTo(0, fragment.scrollPosition);
        }
    }
}
