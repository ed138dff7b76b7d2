/*
 * Drag handle that rests maxOffset pixels down inside a RelativeLayout and is pulled upward by
 * touch. Its top margin follows the finger between maxOffset and 0. Released at the top, it hides
 * itself and notifies the listener; released anywhere else, it springs back. maxOffset is computed
 * lazily on a setVisibility call from the first sibling ViewGroup's height minus the arrow
 * bitmap's height.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jd.cdyjy.mommywant.R;

public class SwitchLine extends ImageView {
    private float downRawY;
    private float dragDistance;
    private int maxOffset;
    private int parentHeight;

    private Bitmap arrowBitmap;
    private OnSwitchChangeListener listener;

    public SwitchLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void initOffset() {
        try {
            // Runs only while maxOffset is still 0, so the measuring happens once; the sibling
            // must already be measured or its height reads 0.
            if (maxOffset == 0) {
                ViewGroup viewParent = (ViewGroup) getParent();
                int viewCount = viewParent.getChildCount();
                for (int i = 0; i < viewCount; ++i) {
                    View view = viewParent.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        parentHeight = view.getMeasuredHeight();
                        break;
                    }
                }
                arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiala);
                if (arrowBitmap != null) {
                    int height = arrowBitmap.getHeight();
                    maxOffset = parentHeight - height;
                }
            }
        }catch (Exception e) {
            // A parent that is not a ViewGroup throws above and is only printed, leaving maxOffset
            // at 0.
            e.printStackTrace();
        }
    }

    private void setMarginTop(float offset) {
        try {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            int[] rules = rp.getRules();
            // Dropping the align-bottom rule lets topMargin place the view from the top.
            rules[RelativeLayout.ALIGN_BOTTOM] = 0;
            rp.topMargin = (int) offset;

            this.setLayoutParams(rp);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Upward drags give negative distances, so reaching -maxOffset means the handle has been
        // pulled fully up.
        float threadValue = -maxOffset;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                dragDistance = event.getRawY() - downRawY;

                // Example with maxOffset 300: a drag of -120 sets the margin to 180, -300 or less
                // pins it at 0, and any downward drag keeps it at 300.
                if (dragDistance > threadValue && dragDistance < 0) {
                    setMarginTop(maxOffset + dragDistance);
                } else if (dragDistance <= threadValue) {
                    setMarginTop(0);
                } else if(dragDistance > 0) {
                    setMarginTop(maxOffset);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A plain tap leaves dragDistance at 0, which is above the threshold, so the view
                // only snaps back.
                if (dragDistance > threadValue) {
                    setMarginTop(maxOffset);
                } else {
                    // Goes through the overridden setVisibility, which resets the margin to
                    // maxOffset as well.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onSwitched(this);
                    }
                }
                downRawY = 0;
                dragDistance = 0;
                break;
        }

        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        initOffset();
        // The margin is set both before and after the change, so the view always ends at its
        // resting offset.
        setMarginTop(maxOffset);

        if (visibility == GONE) {
            super.setVisibility(visibility);

        } else if (visibility == VISIBLE) {
            super.setVisibility(visibility);

            // Slides in from 100 pixels above over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -100, 0);// 自上而下滑入
            animation.setAnimationListener(new SwitchAnimationListener(this));
            animation.setDuration(300);// 设置动画持续时间

            startAnimation(animation);
        }

        setMarginTop(maxOffset);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchChangeListener {
        void onSwitched(View view);
    }
}
