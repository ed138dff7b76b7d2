/*
 * Draws the ImageView's normal content clipped to the largest circle that fits centered in the
 * view, then, if showBorder is set, strokes a white ring 2dp wide just inside that circle.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片裁成内切圆, showBorder 时外加一圈白边。
 */
public class CircleImageView extends ImageView {

    /**
     * Read on each draw; changing it takes effect at the next redraw, e.g. after invalidate().
     */
    public boolean showBorder = true;

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses the smaller half-size, so a 100x60 view gets a circle of radius 30 centered at (50,
        // 30).
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save/restore keeps the clip to super.onDraw, so the border and any later drawing are not
        // clipped by it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (showBorder) {
            // Insetting by half the stroke keeps the whole ring inside the circle; at density 2
            // the stroke is 4px, so the ring is drawn at radius minus 2.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
