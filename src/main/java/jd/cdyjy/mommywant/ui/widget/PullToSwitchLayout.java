/*
 * Lays its children out at full size one above another and moves them all by a single offset,
 * where page n rests at n times the height. onInterceptTouchEvent claims a vertical drag only when
 * the current page cannot scroll any further in that direction. onTouchEvent then changes the
 * offset, and on release switchToPosition either commits the switch or springs back with a
 * ValueAnimator. onLayout reapplies the resting offset only when no drag or animation is running,
 * so both work by calling setOffset, which requests a new layout.
 */
package jd.cdyjy.mommywant.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically. Pulling up past the end of page 0 switches to page 1;
 * pulling down past the top of page 1 switches back to page 0. A pull shorter than a fifth of the
 * height springs back.
 */
public class PullToSwitchLayout extends ViewGroup {

    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int DURATION = 300;

    private int currentPosition = 0;
    /**
     * Scroll distance in pixels from page 0: 0 shows page 0, and one full height shows page 1.
     */
    private int offset = 0;
    /**
     * downY is where the gesture began and is used for the slop test; lastY is the last point the
     * drag has consumed.
     */
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public PullToSwitchLayout(Context context) {
        this(context, null);
    }

    public PullToSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void switchToPosition(int position, boolean animate) {
        // Only positions 0 and 1 are accepted, and only as far as children exist.
        if (position < 0 || position >= Math.min(2, getChildCount())) {
            return;
        }
        currentPosition = position;
        // Uses the current height. Before the first layout this is 0, and onLayout then recomputes
        // the offset from currentPosition.
        int target = position * getHeight();
        if (animate) {
            animateTo(target);
        } else {
            setOffset(target);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Every child is forced to full size, including any third or later child, which onLayout
        // places further below.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // During a drag or an animation the offset comes from setOffset and must not be snapped
        // back to the resting position.
        if (!dragging && (animator == null || !animator.isRunning())) {
            offset = currentPosition * height;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: height 1000 and offset 400 put page 0 at top -400 and page 1 at top 600.
            int top = i * height - offset;
            child.layout(0, top, r - l, top + height);
        }
    }

    private View currentPage() {
        return currentPosition < getChildCount() ? getChildAt(currentPosition) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages there is nothing to switch to, so all touches go to the child.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, so the slop can be crossed over
                // several moves.
                float dy = ev.getY() - downY;
                View page = currentPage();
                if (Math.abs(dy) > touchSlop && page != null) {
                    // An upward pull (dy < 0) on page 0 counts only once its content is at the
                    // bottom; a downward pull on page 1 counts only once its content is at the
                    // top.
                    if (currentPosition == 0 && dy < 0 && !canScrollDown(page)) {
                        dragging = true;
                    } else if (currentPosition == 1 && dy > 0 && !canScrollUp(page)) {
                        dragging = true;
                    }
                    // lastY follows the finger while past the slop, so a drag that starts here
                    // begins from the current point instead of jumping by the slop.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN keeps the gesture coming to this view when no child takes
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves at half the finger speed. Only the pixels actually used (delta * 2)
                    // are taken from lastY, so what truncation drops carries into the next move.
                    // Example: a 5 px upward move gives delta 2 and moves lastY by 4.
                    int delta = (int) ((lastY - ev.getY()) / 2);
                    lastY -= delta * 2;
                    // Page 0 sits at offset 0 and page 1 at one height; the pull moves at half
                    // the finger speed between the two.
                    setOffset(Math.max(0, Math.min(offset + delta, getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: with height 1000 on page 0, an offset of 250 is more than 200, so
                    // page 1 is shown; an offset of 150 springs back to 0.
                    int moved = Math.abs(offset - currentPosition * getHeight());
                    if (moved > getHeight() / 5) {
                        switchToPosition(currentPosition == 0 ? 1 : 0, true);
                    } else {
                        switchToPosition(currentPosition, true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private static boolean canScrollDown(View v) {
        // Checks the page and its direct visible children, so a scrolling list one level inside
        // the page also blocks the switch.
        return v.canScrollVertically(1) || (v instanceof ViewGroup && childCanScroll((ViewGroup) v, 1));
    }

    private static boolean canScrollUp(View v) {
        return v.canScrollVertically(-1) || (v instanceof ViewGroup && childCanScroll((ViewGroup) v, -1));
    }

    private static boolean childCanScroll(ViewGroup group, int direction) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private void setOffset(int value) {
        offset = value;
        // requestLayout makes onLayout reposition the children with the new offset.
        requestLayout();
        invalidate();
    }

    private void animateTo(int target) {
        // A running animation is cancelled so that two animators never drive the offset at once.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the offset where the drag ended, so the spring continues from the finger's
        // last position.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
