/*
 * Applies one visibility value to every view in the array given at construction; a null array is
 * skipped.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;

class SetViewsVisibilityRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    final View[] views;

    final int visibility;

    /**
     * The array is kept by reference, so changes made to its elements before run() are seen when
     * it runs.
     */
    SetViewsVisibilityRunnable(JDShoppingCartFragment fragment, View[] views, int visibility) {
        this.fragment = fragment;
        this.views = views;
        this.visibility = visibility;
    }

    public void run() {
        if (views != null) {
            for (View view : views) {
                view.setVisibility(this.visibility);
            }
        }
    }
}
