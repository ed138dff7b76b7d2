/*
 * In edit mode, hides the single view. Otherwise it applies the stored visibility to the container
 * group and then sets the other group's visibility.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.view.View;
import android.view.ViewGroup;

class ToggleViewsRunnable implements Runnable {

    final JDShoppingCartFragment fragment;

    final View view;

    final ViewGroup containerGroup;

    final int visibility;

    final ViewGroup otherGroup;

    ToggleViewsRunnable(JDShoppingCartFragment fragment,
                        View view, ViewGroup containerGroup, int visibility, ViewGroup otherGroup) {
        this.fragment = fragment;
        this.view = view;
        this.containerGroup = containerGroup;
        this.visibility = visibility;
        this.otherGroup = otherGroup;
    }

    /**
     * Only one branch runs. In edit mode both groups keep their current visibility; outside edit
     * mode the single view keeps its own.
     */
    public void run() {
        if (fragment.editMode) {
            view.setVisibility(View.GONE);
        } else {
            containerGroup.setVisibility(visibility);
            // The condition is constant, so the other group always becomes visible
            Integer state2 = Boolean.valueOf(true).booleanValue() ? Integer
                    .valueOf(View.VISIBLE) : Integer.valueOf(View.GONE);
            otherGroup.setVisibility(state2);
        }
    }
}
