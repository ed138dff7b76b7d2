/*
 * Lets code give the image an initial tint and derives a matching selected tint from it.
 * applyBlendedColor stores the tint as normalFilter and a blend of the tint with a filter color as
 * selectedFilterOverride. When selectEnabled is set, selection changes and press changes go
 * through the overridden applyColorFilter, which posts applySelectedFilter or applyNormalFilter
 * instead of the parent's fixed filter. Without refresh, a new tint is only stored and shows on
 * the next filter switch.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * 根据初始颜色，生成高亮的颜色，and bind
 */
public class InitalColorFilterImageView extends ColorFilterImageView {
    /**
     * Null until a tint is stored; while null, applyNormalFilter clears the filter.
     */
    private ColorFilter normalFilter = null;
    /**
     * While null, the selected state falls back to the parent's shared default filter.
     */
    private ColorFilter selectedFilterOverride = null;

    public InitalColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InitalColorFilterImageView(Context context) {
        super(context);
    }

    /**
     * 应用颜色
     * 
     * @param color
     *            color，alpha 生效
     */
    public void setInitalColor(int color) {
        applyInitialColor(color, false);
    }

    /**
     * 应用颜色
     * 
     * @param color
     *            color，alpha 生效
     * @param refresh
     *            是否立即刷新
     */
    public void applyInitialColor(int color, boolean refresh) {
        // Blends with the same color as the parent's default filter, so the selected tint is the
        // initial color darkened the way the default highlight darkens.
        applyBlendedColor(color, 0x1b000000, refresh);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only views opted in through setSelectOnly or setSelectEnable change their filter on
        // selection.
        if (selectEnabled) applyColorFilter(selected);
    }

    /**
     * Mixes filterColor's RGB into color's RGB, weighted by filterColor's alpha. For filter
     * 0x80000000 (alpha 128, ratio about 0.502) over red: ur = (int)(255 × 0.498) = 127, giving
     * opaque 0xFF7F0000.
     */
    public void applyBlendedColor(int color, int filterColor, boolean refresh) {
        int alpha = Color.alpha(filterColor);
        float alphaRadio = (float) alpha / 255F;

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        int fr = Color.red(filterColor);
        int fg = Color.green(filterColor);
        int fb = Color.blue(filterColor);

        // Per-channel linear interpolation, truncated toward zero; color's own alpha takes no
        // part, and the result is forced opaque below.
        int ur = (int) ((fr * alphaRadio) + (red * (1f - alphaRadio)));
        int ug = (int) ((fg * alphaRadio) + (green * (1f - alphaRadio)));
        int ub = (int) ((fb * alphaRadio) + (blue * (1f - alphaRadio)));

        int unionColor = 0xFF000000 | ur << 16 | ug << 8 | ub;

        selectedFilterOverride = new PorterDuffColorFilter(unionColor, PorterDuff.Mode.SRC_ATOP);
        // The normal filter keeps color's own alpha, unlike the opaque selected blend.
        applyFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), refresh);
    }

    public void applyColorPair(int color, int selectedColor, boolean refresh) {
        // A zero argument leaves the matching filter unchanged, so either color can be updated
        // alone; a color value of 0 can never be set this way.
        if (color != 0) {
            int alpha = Color.alpha(color);
            float alphaRadio = (float) alpha / 255F;

            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            applyFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), refresh);
        }
        if (selectedColor != 0) {
            selectedFilterOverride = new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void applyFilter(ColorFilter colorFilter, boolean refresh) {
        normalFilter = colorFilter;
        // With refresh the filter is applied and the view invalidated at once; otherwise only the
        // field changes.
        if (refresh) {
            setColorFilter(normalFilter);
            ViewUtil.invalidateView(this);
        }
    }

    protected void applySelectedFilter() {
        if (selectedFilterOverride != null) setColorFilter(selectedFilterOverride);
        else setColorFilter(selectedFilter);
    }

    protected void applyNormalFilter() {
        setColorFilter(normalFilter);
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (selectEnabled) applyColorFilter(selected);
    }

    @Override
    protected void applyColorFilter(boolean enable) {
        // Same deferral and enabled check as the parent, but it routes to the stored normal and
        // selected filters.
        if (!isEnabled()) return;
        if (enable) {
            post(new Runnable() {
                @Override
                public void run() {
                    applySelectedFilter();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    applyNormalFilter();
                }
            });
        }
    }
}
