/*
 * Rounds each corner of an ImageView separately by clipping the canvas to a rounded rectangle the
 * size of the view before ImageView draws. setCornerRadii fills a radius array in pixels and
 * redraws; until it is called, every radius is 0 and the corners are square.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角可分别设置圆角的 ImageView。
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * Pairs of x and y radii in Path's order: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Radii in dp: top-left, top-right, bottom-left, bottom-right.
     */
    public void setCornerRadii(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        radii[0] = radii[1] = leftTop * density;
        radii[2] = radii[3] = rightTop * density;
        // Indices 4 and 6 take the arguments in swapped order because Path lists bottom-right
        // before bottom-left. Example: 4 dp at density 3 gives 12 px.
        radii[4] = radii[5] = rightBottom * density;
        radii[6] = radii[7] = leftBottom * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is rebuilt on each draw from the current size, so it follows resizes without
        // extra hooks.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // save and restore limit the clip to ImageView's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
