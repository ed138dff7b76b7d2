/*
 * Gives a FrameLayout rounded corners in one of two ways, chosen by clipMode. onSizeChanged
 * rebuilds a rounded-rectangle path for the current size. In mode 0 the path has an inverse fill,
 * so drawing it after the children paints the area outside the corners in the background color,
 * which switches to pressedColor while pressed. In mode 1 the path clips the canvas before the
 * children draw. Any other clipMode draws no children at all.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * Custom RoundFrameLayout
 */
public class RoundFrameLayout extends FrameLayout {

    /**
     * Fallback radius of 10 dp, used when the attribute is absent or resolves to 0.
     */
    private static final int defaultRadius = DeviceInfo.dpToPx(10);
    private int radius;

    private Path clipPath;
    private Paint paint;
    private int backgroundColor;
    private int pressedColor;

    private int clipMode;

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);

        // radius
        radius = a.getDimensionPixelSize(R.styleable.RoundFrameLayout_radius, defaultRadius);
        // clipMode
        clipMode = a.getInt(R.styleable.RoundFrameLayout_clipMode, 0);

        // Defaults to opaque white, so in mode 0 the corners are painted white unless a color is
        // set.
        backgroundColor = a.getColor(R.styleable.RoundFrameLayout_roundBackgroundColor, 0xFFFFFFFF);
        pressedColor = a.getColor(R.styleable.RoundFrameLayout_pressedColor, 0xFFFFFFFF);

        a.recycle();

        initPaint();
    }

    /**
     * Reads no attributes: initPaint sets the radius to the default, clipMode is 0, and both
     * colors stay 0, so the corner paint is transparent.
     */
    public RoundFrameLayout(Context context) {
        super(context);
        initPaint();
    }

    @TargetApi(11)
    private void initPaint() {
        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        if (radius == 0) {
            radius = defaultRadius;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path depends only on size and is first created here, so nothing is painted over or
        // clipped before the first layout.
        if (w != oldw || h != oldh) {
            updatePath(w, h);
        }
    }

    private void updatePath(int w, int h) {
        clipPath = new Path();
        RectF rectF = new RectF(0, 0, w, h);
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);

        if (clipMode == 0) {
            // Inverse winding makes the path cover everything outside the rounded rectangle, which
            // is the part painted over the children's corners.
            clipPath.setFillType(Path.FillType.INVERSE_WINDING);
        } else {

            clipPath.setFillType(Path.FillType.WINDING);
        }
    }

    /*
     * generated round rect background
     */
    private void drawRoundBackground(Canvas canvas) {
        // Children draw first, so the corner paint lands on top of them.
        super.dispatchDraw(canvas);
        if (clipPath != null) {
            canvas.drawPath(clipPath, paint);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        paint.setColor(pressed ? pressedColor : backgroundColor);
        ViewUtil.invalidateView(this);
    }

    /*
     * clip child views
     */
    private void drawClippedContent(Canvas canvas) {

        // save and restoreToCount confine the clip to the children's drawing.
        int save = canvas.save();
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }

        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipMode == 0) {
            drawRoundBackground(canvas);
        } else if (clipMode == 1) {
            drawClippedContent(canvas);
        }
    }

}
