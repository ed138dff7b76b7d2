/*
 * Draws a horizontal bar whose color, width and height come from XML attributes. The bar sits at
 * indicatorOffset plus left padding plus scrollX, and is drawn only while targetView is set. A
 * Scroller using EaseOutQuartInterpolator animates scrollX, one step per drawn frame.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.jd.kepler.nativelib.R;

public class TabIndicator extends View {
    private static final Interpolator interpolator = new EaseOutQuartInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight = 3;
    private int indicatorWidth = 90;
    private Scroller scroller;
    private float scrollX;
    private float indicatorOffset;
    View targetView;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode the attributes and the scroller are skipped.
        if (isInEditMode()) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.tabIndicator);
        // A missing width attribute yields -1, replacing the initializer's 90; a missing height
        // gives 3 and a missing color gives the default color.
        indicatorWidth = array.getDimensionPixelSize(R.styleable.tabIndicator_mwidth, -1);
        indicatorHeight = array.getDimensionPixelSize(R.styleable.tabIndicator_mheight, 3);
        paint.setColor(array.getColor(R.styleable.tabIndicator_selectColor, 0xFF33B5E5));
        array.recycle();
        scroller = new Scroller(context, interpolator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetView != null) {
            final float indicatorLeft = indicatorOffset + (getPaddingLeft() + scrollX);
            final float indicatorRight = indicatorLeft + indicatorWidth;
            canvas.drawRect(indicatorLeft, getPaddingTop(), indicatorRight,
                    getHeight() - getPaddingBottom(), paint);
            // While the scroll runs, the next position is stored and a redraw is requested, so the
            // frame just drawn used the previous position. Once the scroll is done, the scroller
            // is aborted.
            if (!scroller.isFinished() && scroller.computeScrollOffset()) {
                scrollX = scroller.getCurrX();
                invalidate();
            } else {
                scroller.abortAnimation();
            }
        }
    }
}
