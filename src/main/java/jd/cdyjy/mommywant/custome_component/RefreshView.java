/*
 * Draws a pull-to-refresh indicator: a loading bitmap that, once the pull passes the bitmap's
 * height, sits on top of a pink drop shape stretching down to the view's bottom edge. Vertical
 * drag distance, from touches on this view or from setOffsetY, is stored in offsetY, and each draw
 * turns it into a progress value that shapes the drop. When the drop's tail grows past a
 * threshold, the callback's onRefresh fires once, and the triggered flag stays set until the
 * offset falls below the bitmap height.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class RefreshView extends View {

    private Bitmap loadingBitmap;
    private Paint paint;
    private Path path;

    private int bitmapHeight, bitmapWidth;

    private int radius;

    private int waveAmplitude;

    private int offsetY;

    private float maxPullScale = .65f;

    private int tailHeight;
    private int arcOffset;
    private int refreshThreshold;

    private int screenWidth, screenHeight;

    private boolean triggered;

    private PullRefreshCallback callback;
    private Context context;

    public RefreshView(Context context) {
        super(context);
        init(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void refresh(){
        
    }

    void curveLeft(Path path, int startX, int startY, int endX, int endY, float progress) {
        int shift = (int) (waveAmplitude * progress);
        path.quadTo((endX + startX) / 2 - shift, (endY + startY) / 2 - shift, endX, endY);
    }

    void curveRight(Path path, int startX, int startY, int endX, int endY, float progress) {
        int shift = (int) (waveAmplitude * progress);
        path.quadTo((endX + startX) / 2 + shift, (endY + startY) / 2 - shift, endX, endY);
    }

    void init(Context context) {
        this.context = context;
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#feb8b7"));
        screenWidth = DeviceInfo.getScreenWidth(context);
        screenHeight = DeviceInfo.getScreenHeight(context);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.loading);
        bitmapWidth = loadingBitmap.getWidth();
        bitmapHeight = loadingBitmap.getHeight();
        waveAmplitude = DeviceInfo.dpToPx(context, 15.0f);
        radius = bitmapWidth / 2;
        refreshThreshold = DeviceInfo.dpToPx(context, 60.0f);
    }

    /**
     * touchRawY and downY are raw screen coordinates while touchX is view-relative, so setStartY
     * must be given a screen Y as well.
     */
    int touchX, touchRawY, downX, downY;

    public void setStartY(int startY) {
        this.downY = startY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchRawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchRawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOffsetY(0);
                touchRawY = touchX = 0;
                downX = downY = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Pull distance is measured from the ACTION_DOWN point or from the value given to
                // setStartY, whichever was set last.
                setOffsetY(touchRawY - downY);
                break;
        }

        return true;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        // Dropping below the bitmap height re-arms the trigger so the next pull can fire onRefresh
        // again; negative offsets (dragging up) are stored but cause no redraw.
        if (this.offsetY < bitmapHeight) triggered = false;
        if (this.offsetY >= 0) invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawPullIndicator(canvas);
    }

    void drawPullIndicator(Canvas canvas) {
        path.reset();
        int width = getWidth();
        int height = getHeight();

        if (offsetY < bitmapHeight) {
            canvas.drawBitmap(loadingBitmap, (screenWidth - bitmapWidth) / 2, height - bitmapHeight, null);
            return;
        }

        // Example: offsetY 640 on a 1920px-high screen gives 1.5 × 640 / 1920 = 0.5; a pull of
        // 1000px gives 0.78, which the next line caps at maxPullScale 0.65.
        float progress = 1.5f * offsetY / DeviceInfo.getScreenHeight(getContext());

        if (progress - maxPullScale > 0) progress = maxPullScale;

        // The drop's lower end narrows as progress grows: with radius 40 and progress 0.5, sinkL
        // and sinkR sit 20px either side of the centre and arcOffset is 20.
        int sinkL = (int) (width / 2 - radius + radius * progress);
        int sinkR = (int) (width / 2 + radius - radius * progress);
        arcOffset = (sinkR - sinkL) / 2;

        // Tail height grows as 10 × radius × progress, so radius 40 at progress 0.5 gives 201px,
        // which is compared against refreshThreshold, 60dp in pixels.
        tailHeight = (int) (10 * (radius * progress)) + 1;

        if (!triggered && tailHeight > refreshThreshold && callback != null) {
            callback.onRefresh();
            triggered = true;
            invalidate();
        }

        // top and bottom are chosen so that bottom + arcOffset equals height, which lets the lower
        // arc touch the view's bottom edge.
        int top = height - radius - arcOffset - tailHeight;
        int bottom = top + radius + tailHeight;

        // drop shape: upper half circle, curved sides, lower arc
        path.moveTo(width / 2, top);
        path.arcTo(new RectF(width / 2 - radius, top, width / 2 + radius, top + 2 * radius), -90, 90);
        // The outline runs clockwise from the top of the circle: right quarter arc, right side
        // curving down to sinkR, lower half arc to sinkL, left side curving back up, then the left
        // quarter arc to the start.
        curveLeft(path, radius + width / 2, top + radius, sinkR, bottom, progress);
        path.arcTo(new RectF(sinkL, bottom - arcOffset, sinkR, bottom + arcOffset), 0, 180);
        curveRight(path, sinkL, bottom, width / 2 - radius, top +radius, progress);
        path.arcTo(new RectF(width / 2 - radius, top, width / 2 + radius, top + 2 * radius), 180, 90);
        path.setFillType(Path.FillType.WINDING);
        canvas.drawPath(path, paint);
        canvas.drawBitmap(loadingBitmap, (screenWidth - bitmapWidth) / 2, top, null);
    }

    public void setOnPullRefreshCallback(PullRefreshCallback callback) {
        this.callback = callback;
    }

    public interface PullRefreshCallback {
        void onRefresh();
    }
}
