/*
 * LinearLayout that can take vertical drags away from its children. It records the raw Y on down.
 * On each move it intercepts once the finger is more than 10 pixels from that point in a direction
 * switched on by setInterceputUp or setInterceputDown; otherwise the default decision applies.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class UpMoveInterceptLinearLayout extends LinearLayout {
    private float startY;
    private boolean interceptUp = false;
    private boolean interceptDown = false;

    public UpMoveInterceptLinearLayout(Context context) {
        super(context);
    }

    public UpMoveInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpMoveInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float offset = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // Reset after the gesture, so getStartY reads 0 until the next down.
                startY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                offset = event.getRawY() - startY;
                // Example: down at 500 and a move to 485 gives -15, intercepted only when upward
                // interception is on; a move to 495 stays inside the 10-pixel slack either way.
                if ((offset < -10 && interceptUp) || (offset > 10 && interceptDown)) {
                    return true;
                }
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    public float getStartY() {
        return startY;
    }

    public void setInterceputUp(boolean whether) {
        interceptUp = whether;
    }

    public void setInterceputDown(boolean whether) {
        interceptDown = whether;
    }
}
