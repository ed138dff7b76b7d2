/*
 * Stacks two full-size ImageViews in a FrameLayout and cross-fades between them: the low layer, an
 * icon plus an optional background, fades out while the high layer fades in. One value,
 * crossFadePercentage, clamped to 0..255, drives both alphas, so after each setCrossFadePercentage
 * call they add up to 255. Drawables come from XML attributes in init or from the setters. Each
 * drawable is mutated, so changing its alpha does not affect other users of the same resource.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jd.kepler.nativelib.R;

/**
 * 渐现效果图
 */

public class CrossFadeIcon extends FrameLayout {
    protected Drawable lowLayerDrawable;
    protected ImageView lowLayerView;
    protected Drawable backgroundDrawable;
    protected Drawable highLayerDrawable;
    protected ImageView highLayerView;
    /**
     * The high layer's alpha on a 0..255 scale, not a percentage; 0 shows only the low layer.
     */
    protected int crossFadePercentage = 0;

    public CrossFadeIcon(Context context) {
        super(context);
        init(context, null);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CrossFadeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Show low layer
        lowLayerView = new ImageView(context);
        lowLayerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Both layers fill the frame and are centred, so the high layer drawn on top covers the
        // low one exactly.
        LayoutParams verticalIconLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        verticalIconLayoutParams.gravity = Gravity.CENTER;
        lowLayerView.setLayoutParams(verticalIconLayoutParams);
        this.addView(lowLayerView);

        // Show high layer
        highLayerView = new ImageView(context);
        highLayerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams selectedIconLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        selectedIconLayoutParams.gravity = Gravity.CENTER;
        highLayerView.setLayoutParams(selectedIconLayoutParams);
        this.addView(highLayerView);
        // But don't show the high layer
        highLayerView.setVisibility(View.GONE);

        // Check whether we're using XML to apply settings.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cross_fade);
            // -1 marks an attribute that was not supplied, so only the resources actually given
            // are loaded.
            int lowLayerFile = typedArray.getResourceId(R.styleable.cross_fade_lowLayerBackground, -1);
            int verticalIconFile = typedArray.getResourceId(R.styleable.cross_fade_lowLayerIcon, -1);
            int selectedIconFile = typedArray.getResourceId(R.styleable.cross_fade_highLayerIcon, -1);
            if (verticalIconFile != -1) {
                lowLayerDrawable = context.getResources().getDrawable(verticalIconFile).mutate();
                lowLayerDrawable.setAlpha(255);
                lowLayerView.setImageDrawable(lowLayerDrawable);
            }
            if (selectedIconFile != -1) {
                highLayerDrawable = context.getResources().getDrawable(selectedIconFile).mutate();
                // The high layer starts visible but fully transparent, so the low icon shows
                // first; showHighLayer needs highLayerDrawable set, which is why it is called only
                // inside this check.
                showHighLayer(0);
                highLayerView.setImageDrawable(highLayerDrawable);
            }
            if (lowLayerFile != -1) {
                backgroundDrawable = context.getResources().getDrawable(lowLayerFile).mutate();
                backgroundDrawable.setAlpha(255);
                lowLayerView.setBackgroundDrawable(backgroundDrawable);
            }
            typedArray.recycle();
        }
    }

    private int getHighLayerAlpha() {
        // Clamps again so the result stays within 0..255 even if a subclass writes the field
        // directly.
        return Math.max(0, Math.min(crossFadePercentage, 255));
    }

    /**
     * 显示高亮层
     */
    protected void showHighLayer(int alpha) {
        // Callers must make sure highLayerDrawable is not null. Invalidating both views makes them
        // redraw with the new alphas.
        highLayerView.setVisibility(View.VISIBLE);
        highLayerDrawable.setAlpha(alpha);
        highLayerView.setImageDrawable(highLayerDrawable);
        lowLayerView.invalidate();
        highLayerView.invalidate();
    }

    protected int getLowLayerAlpha() {
        // Complement of the high layer alpha: a high alpha of 100 gives a low alpha of 155.
        return 255 - getHighLayerAlpha();
    }

    /**
     * @param percentage The alpha (0-255) of the high layer; the low layer gets the rest.
     */
    public void setCrossFadePercentage(int percentage) {
        // Example: 100 gives the low icon and background an alpha of 155 and the high layer 255 -
        // 155 = 100; 300 is clamped to 255, which hides the low layer, and -5 becomes 0. Layers
        // not yet set are skipped by the null checks.
        crossFadePercentage = Math.max(0, Math.min(percentage, 255));
        int lowLayerAlpha = getLowLayerAlpha();

        // Low layer
        if (lowLayerDrawable != null) {
            lowLayerDrawable.setAlpha(lowLayerAlpha);
            lowLayerView.setImageDrawable(lowLayerDrawable);
            lowLayerView.invalidate();
        }

        // Background
        if (backgroundDrawable != null) {
            backgroundDrawable.setAlpha(lowLayerAlpha);
            lowLayerView.setBackgroundDrawable(backgroundDrawable);
        }

        // High layer
        if (highLayerDrawable != null) {
            showHighLayer(255 - lowLayerAlpha);
        }
    }

    /**
     * Set the high layer icon. (The icon that will be faded IN)
     */
    public void setHighLayerIconResId(int resourceId) {
        this.highLayerDrawable = getContext().getResources().getDrawable(resourceId).mutate();
        // Applies the current fade level at once, so a new high icon matches the low layer's
        // alpha.
        showHighLayer(getHighLayerAlpha());
    }

    /**
     * Set the low layer background.
     */
    public void setLowLayerIconBackground(int resourceId) {
        this.backgroundDrawable = getContext().getResources().getDrawable(resourceId).mutate();
        // The background gets full alpha regardless of the current fade level and keeps it until
        // the next setCrossFadePercentage call.
        backgroundDrawable.setAlpha(255);
        lowLayerView.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Set the low layer icon. (The icon that will be faded out)
     */
    public void setLowLayerIconResId(int resourceId) {
        this.lowLayerDrawable = getContext().getResources().getDrawable(resourceId).mutate();
        // The new low icon takes the current low alpha, so swapping icons during a fade keeps the
        // fade level.
        lowLayerDrawable.setAlpha(getLowLayerAlpha());
        lowLayerView.setImageDrawable(lowLayerDrawable);
        lowLayerView.invalidate();
    }
}
