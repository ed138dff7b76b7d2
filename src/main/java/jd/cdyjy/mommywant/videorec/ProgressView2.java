/*
 * Draws a filled bar whose width tracks a position within totalTime, scaled so that totalTime
 * spans the full screen width. Callers set totalTime, the state and the current position. onDraw
 * recomputes the width only while the state is START and otherwise redraws the last width. Every
 * onDraw ends with invalidate, so the view keeps redrawing and picks up new positions without the
 * caller invalidating.
 */
package jd.cdyjy.mommywant.videorec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ProgressView2 extends View {
    private Context context;
    private Paint paint;
    private float unitWidth = 0;
    /**
     * In the same units as currentPosition; the default is 20000.
     */
    private float totalTime = 20000;
    //进度状态
    private volatile State state = State.PAUSE;
    private int currentPosition;
    private float progressWidth = 0;
    private float stepWidth = 0;

    public ProgressView2(Context context) {
        super(context);
        init(context);

    }

    public ProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setTotalTime(float time) {
        this.totalTime = time;
        updateUnitWidth();
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        setBackgroundColor(Color.parseColor("#19000000"));
        paint.setStyle(Paint.Style.FILL);//保证了填充整个矩形
        paint.setColor(Color.parseColor("#19e3cf"));
        updateUnitWidth();
    }

    /**
     * The context must be an Activity because of the cast. Pixels per unit is screen width over
     * totalTime; for example 1080 / 20000 = 0.054.
     */
    private void updateUnitWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        unitWidth = (metrics.widthPixels / (totalTime));
        stepWidth = unitWidth;
    }

    public void setCurrentState(State state) {
        this.state = state;
    }

    public void setCurrentPostion(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == State.START) {
            // With 0.054 px per unit, position 10000 gives 540 px. A width beyond the measured
            // width resets progress to zero and draws an empty bar.
            progressWidth = stepWidth * currentPosition;
            if (progressWidth <= getMeasuredWidth()) {
                canvas.drawRect(0, 0, progressWidth, getMeasuredHeight(),
                        paint);// 长方形
            } else {
                progressWidth = 0;
                canvas.drawRect(0, 0, 0, getMeasuredHeight(),
                        paint);// 长方形
            }
        } else {
            // While paused the bar keeps the width from the last START frame.
            canvas.drawRect(0, 0, progressWidth, getMeasuredHeight(),
                    paint);// 长方形
        }
        invalidate();
    }

    public enum State {
        START(1),
        PAUSE(2);
        /**
         * Holds 1 for START and 2 for PAUSE, the values mapIntToValue matches against.
         */
        private int mIntValue;

        /**
         * map int value to enum type
         *
         * @param type int value of enum type
         * @return State enum type, PAUSE if no value matches
         */
        static State mapIntToValue(final int type) {
            for (State value : State.values()) {
                if (type == value.getIntValue()) {
                    return value;
                }
            }
            return PAUSE;
        }

        State(int value) {
            mIntValue = value;
        }

        int getIntValue() {
            return mIntValue;
        }
    }
}
