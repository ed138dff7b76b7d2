/*
 * Two full-height screens stacked vertically, with a vertical drag that carries the user from one
 * to the other. onInterceptTouchEvent claims a gesture once it passes the touch slop and
 * canFlipNow allows it, which depends on the listeners given to init. onTouchEvent then scrolls
 * the layout at half the finger's speed. On release it picks a target screen, and flipTo animates
 * there with the Scroller, which computeScroll advances frame by frame. currentScreen is the state
 * these methods share: flipTo sets it, and layout, dragging and settling all measure from it.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两屏的翻页布局：第一屏滚到底后继续上拉翻到第二屏，第二屏在顶部时下拉回到第一屏。
 * 两屏是布局里的前两个子视图。
 */
public class JDFlipPageLayout extends ViewGroup {

    /**
     * 页面告诉翻页布局能否翻页
     */
    public interface FlipListener {
        /**
         * canFlipNow only asks the first screen's listener this, so a second screen's override of
         * it has no effect.
         */
        default boolean canFlipBack() {
            return isAtTop();
        }

        default boolean canFlipToNext() {
            return isAtBottom();
        }

        default boolean isAtTop() {
            return true;
        }

        default boolean isAtBottom() {
            return true;
        }

        default boolean isPullDisabled() {
            return false;
        }
    }

    /**
     * 翻页回调：1 翻到第二屏，-1 回到第一屏
     */
    public interface PageChangeListener {
        void onPageChanged(int direction);
    }

    /**
     * While this is null, a drag on the first screen never starts a flip.
     */
    private FlipListener firstListener;
    /**
     * Null when the second fragment does not implement FlipListener; a drag back from the second
     * screen is then allowed, unless the first listener refuses canFlipBack.
     */
    private FlipListener secondListener;
    private PageChangeListener pageChangeListener;
    /**
     * 0 or 1 in practice; flipTo changes it as the animation begins, not when it ends.
     */
    private int currentScreen = 0;
    private final Scroller scroller;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public JDFlipPageLayout(Context context) {
        this(context, null);
    }

    public JDFlipPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param first  第一屏的页面
     * @param second 第二屏的 Fragment，实现 FlipListener 时用来判断能否回到第一屏
     */
    public void init(FlipListener first, Fragment second) {
        firstListener = first;
        secondListener = second instanceof FlipListener ? (FlipListener) second : null;
    }

    public void setFlipListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void flipToFirst() {
        flipTo(0);
    }

    /**
     * Used both to change screens and to settle back onto the current one; the callback fires only
     * in the first case, with 1 or -1 computed from the old and new index.
     */
    private void flipTo(int screen) {
        int old = currentScreen;
        currentScreen = screen;
        // Each screen sits one layout height below the previous one, e.g. screen 1 with a height
        // of 1000 gives targetY 1000.
        int targetY = screen * getHeight();
        scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
        invalidate();
        if (old != screen && pageChangeListener != null) {
            pageChangeListener.onPageChanged(screen > old ? 1 : -1);
        }
    }

    @Override
    public void computeScroll() {
        // Called on each frame while the Scroller runs; postInvalidate asks for the next frame
        // until computeScrollOffset reports the end.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Every child gets exactly the layout's own size, so each screen fills the view.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i occupies [i*height, (i+1)*height), e.g. with a height of 1000 the second
            // child spans 1000 to 2000.
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // Re-anchoring only when no animation runs keeps the current screen in view after a size
        // change, without cutting into a flip in progress.
        if (scroller.isFinished()) {
            scrollTo(0, currentScreen * height);
        }
    }

    /**
     * dy is the finger's travel since ACTION_DOWN: negative means the finger moved up, toward the
     * next screen.
     */
    private boolean canFlipNow(float dy) {
        if (currentScreen == 0) {
            return dy < 0 && firstListener != null && !firstListener.isPullDisabled() && firstListener.canFlipToNext();
        }
        if (dy > 0) {
            // On the second screen a pull down is refused only when the first listener refuses
            // canFlipBack and there is no second listener; otherwise the second listener's isAtTop
            // decides, or true without one.
            if (firstListener != null && !firstListener.canFlipBack() && secondListener == null) {
                return false;
            }
            return secondListener == null || secondListener.isAtTop();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy is measured from the down point, so slow movement adds up across moves. lastY
                // restarts at the claim point, so scrolling begins without a jump.
                if (Math.abs(dy) > touchSlop && canFlipNow(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            // Up, cancel and any other action end the claim, so the next gesture is judged afresh.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The layout moves half the finger's travel, and lastY advances only by the
                    // distance used. Example: lastY 500 and a finger at 487 give delta 6 and lastY
                    // 488, so the odd pixel carries into the next move.
                    int delta = (int) ((lastY - ev.getY()) / 2);
                    lastY -= delta * 2;
                    // The scroll is clamped between the top of the first child and the top of the
                    // last one.
                    int max = (getChildCount() - 1) * getHeight();
                    int y = Math.max(0, Math.min(max, getScrollY() + delta));
                    scrollTo(0, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: with a height of 1000 the threshold is 125; scrollY 200 on screen 0
                    // flips forward, and scrollY 850 on screen 1 (offset -150) flips back. Smaller
                    // offsets settle back.
                    int offset = getScrollY() - currentScreen * getHeight();
                    int threshold = getHeight() / 8;
                    if (currentScreen == 0 && offset > threshold && getChildCount() > 1) {
                        flipTo(1);
                    } else if (currentScreen == 1 && offset < -threshold) {
                        flipTo(0);
                    } else {
                        flipTo(currentScreen);
                    }
                }
                return true;
            default:
                // Every event is consumed, so after a down that no child takes, this layout keeps
                // receiving the rest of the gesture.
                return true;
        }
    }
}
