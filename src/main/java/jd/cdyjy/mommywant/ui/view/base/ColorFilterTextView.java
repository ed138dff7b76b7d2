/*
 * Darkens a TextView's text while it is pressed by setting a fixed translucent SRC_ATOP color
 * filter on the text paint and clearing it on release. filterApplied ensures the paint changes,
 * and a redraw is requested, only when the pressed state actually flips.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorFilterTextView extends TextView {
    private boolean filterApplied = false;
    protected static final PorterDuffColorFilter pressedFilter = new PorterDuffColorFilter(0x1B000000,
            PorterDuff.Mode.SRC_ATOP);

    public ColorFilterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorFilterTextView(Context context) {
        this(context, null);
    }

    public ColorFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        setXferMode(pressed);
    }

    private final void setXferMode(boolean active) {
        if (active) {// turn on
            if (!filterApplied) {
                filterApplied = true;
                getPaint().setColorFilter(pressedFilter);
                // Changing the paint alone does not redraw the view; postInvalidate schedules the
                // redraw that shows the new filter.
                postInvalidate();
            }
        } else {// turn off
            if (filterApplied) {
                filterApplied = false;
                getPaint().setColorFilter(null);
                postInvalidate();
            }
        }
    }
}
