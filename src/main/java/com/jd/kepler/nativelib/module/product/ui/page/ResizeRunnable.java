/*
 * Runs later through View.post from the holder and sets the given view's layout width to 90% of
 * the screen width. For example, a screen 1080 pixels wide gives 972.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.common.utils.DensityUtils;

/**
 * 大小变换
 */
class ResizeRunnable implements Runnable {
    final PdStyleViewHolder holder;
    final View view;

    ResizeRunnable(final PdStyleViewHolder holder, final View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        final ViewGroup.LayoutParams params = this.view.getLayoutParams();
        params.width = (int) (DensityUtils.getScreenWidth() * 0.9);
        this.view.setLayoutParams(params);
    }
}
