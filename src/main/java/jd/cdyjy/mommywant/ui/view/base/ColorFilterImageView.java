/*
 * Adds a press highlight to the logging image view: while pressed, a fixed translucent SRC_ATOP
 * color filter is applied, and on release it is removed. Attributes decide whether presses react
 * at all and whether the filter tints the image or the background drawable. Filter changes are
 * posted to the view's queue rather than made inline. setColorFilter is overridden so that every
 * filter, including those set by subclasses, goes to the chosen target.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import jd.cdyjy.mommywant.R;

public class ColorFilterImageView extends BaseLogImageView {
    private boolean colorOnImage = true;

    /**
     * When true, press changes leave the filter alone; subclasses use selectEnabled to react to
     * selection instead.
     */
    protected boolean selectOnly = false;
    protected boolean selectEnabled = false;
    protected boolean pressEnabled = true;

    /**
     * Shared by all instances and subclasses as the default highlight filter.
     */
    protected static final PorterDuffColorFilter selectedFilter = new PorterDuffColorFilter(0x1B000000,
            PorterDuff.Mode.SRC_ATOP);

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorFilter, defStyle, 0);
        pressEnabled = ta.getBoolean(R.styleable.ColorFilter_pressEnabled, true);
        colorOnImage = ta.getBoolean(R.styleable.ColorFilter_colorOnImage, true);
        ta.recycle();
    }

    public ColorFilterImageView(Context context) {
        this(context, null);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Indicate that it will take color filter change actions only on select
     * change
     */
    public void setSelectOnly(boolean selectOnly) {
        this.selectOnly = selectOnly;
        // Turning on select-only also enables selection handling, so no separate setSelectEnable
        // call is needed.
        selectEnabled = true;
    }

    public void setSelectEnable(boolean enable) {
        selectEnabled = enable;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {

        super.dispatchSetPressed(pressed);

        // Press filtering is skipped for select-only views, disabled views and views whose
        // pressEnabled attribute is false.
        if (!selectOnly && isEnabled() && pressEnabled) {
            applyColorFilter(pressed);
        }
    }

    @Override
    protected void dispatchSetSelected(boolean selected) {

        super.dispatchSetSelected(selected);

    }

    protected void applyColorFilter(boolean enable) {
        // A disabled view keeps its current filter in both directions.
        if (!isEnabled()) return;
        if (enable) {
            // Posted runnables execute in order on the UI thread, so a quick press and release
            // still ends with the filter cleared.
            post(new Runnable() {
                @Override
                public void run() {
                    setColorFilter(selectedFilter);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setColorFilter(null);
                }
            });
        }
    }

    /**
     * if on, color filter applies to bitamp, else applies to background
     * 
     * @param onImage
     */
    public void setColorFilterOnImage(boolean onImage) {
        this.colorOnImage = onImage;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (colorOnImage) {
            super.setColorFilter(cf);
        } else { // on background
            // mutate keeps this view's background filter from spreading, through the drawable's
            // shared constant state, to other views using the same resource; with no background
            // the call does nothing.
            Drawable bg = getBackground();
            if (bg != null) bg.mutate().setColorFilter(cf);
        }
    }
}
