/*
 * Eases out by returning (input − 1)^5 + 1, so 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.view.animation.Interpolator;

/**
 * 滚动动画
 */

final class EaseOutQuartInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0F;
        return t * (t * t * t * t) + 1.0F;
    }
}
