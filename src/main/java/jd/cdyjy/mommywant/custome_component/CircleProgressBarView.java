/*
 * Draws a 3dp ring: a translucent gray full circle as the track, then a white arc whose sweep is
 * progress/100 of 360 degrees, starting at the top; setProgress clamps the value and posts a
 * redraw.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: 灰色底环上按 progress/max 画一段白色圆弧, 从 12 点方向顺时针。
 */
public class CircleProgressBarView extends View {

    private final int max = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Clamped to [0, max]; may be called from any thread.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        // postInvalidate rather than invalidate lets a worker thread report progress without
        // switching to the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the ring from being cut off at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x66888888);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Canvas angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock; e.g. progress
        // 25 sweeps 90 degrees, from 12 to 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
