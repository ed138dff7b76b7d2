/*
 * Stacks a fixed-height header above a frame that holds the refreshable view, and hides the header
 * with negative top padding. A downward drag is intercepted only when the subclass reports the
 * view at its top; it then scrolls this layout to a negative offset of half the finger travel, and
 * the state field drives the header's text and spinner. Releasing past the header height enters
 * the refreshing state, scrolls the whole header into view and calls the listener; otherwise
 * everything scrolls back. Touches are ignored while refreshing until onRefreshComplete resets the
 * state.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的基类：上方一个刷新头，下面是可刷新的视图。可刷新视图到顶时下拉，松手时超过刷新头高度
 * 就进入刷新状态并回调 {@link OnRefreshListener}，刷新结束后调用 {@link #onRefreshComplete()} 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** 与 PULL_FROM_START 相同 */
        public static final Mode PULL = PULL_FROM_START;

        /**
         * The pull logic checks only the start side, so PULL_FROM_END and DISABLED both leave
         * pulling off.
         */
        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 列表最后一项可见时的回调
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Divides finger travel: a 240px drag moves the header 120px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * setState maps each state to its text and spinner visibility, and treats any other value like
     * STATE_RESET.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LinearLayout headerLayout;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * 60dp in pixels, e.g. 120px at density 2. It sets the header's height, the hiding padding and
     * the release threshold.
     */
    private int headerHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    private OnRefreshListener<T> onRefreshListener;

    private final int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The minimum downward movement before a gesture is taken from the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setIndeterminate(true);
        headerProgress.setVisibility(View.GONE);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        headerLayout.addView(headerProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(headerText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 gives the frame all the height left after the header.
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // 刷新头在可见区域之上
        setPadding(0, -headerHeight, 0, 0);
    }

    /**
     * 生成可刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * 可刷新视图是否已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可刷新视图是否已在底部
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setMode(Mode mode) {
        // Null is stored as DISABLED, so mode is never null when isPullEnabled reads it.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * 代码触发刷新：展开刷新头并回调监听器
     */
    public final void setRefreshing() {
        // Repeat calls while refreshing neither scroll again nor notify again.
        if (!isRefreshing()) {
            setState(STATE_REFRESHING);
            // Scrolling to minus the header height exposes the whole header past the negative
            // padding.
            scrollTo(0, -headerHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        }
    }

    /**
     * 刷新结束，收起刷新头
     */
    public final void onRefreshComplete() {
        // Unconditional, so it also snaps back an unfinished drag; the drag path uses it when the
        // release falls short of the threshold.
        setState(STATE_RESET);
        scrollTo(0, 0);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case STATE_PULL_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText("正在刷新");
                break;
            default:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("下拉刷新");
                break;
        }
    }

    private boolean isPullEnabled() {
        // A disabled view or a running refresh leaves every touch to the child.
        return mode.permitsPullFromStart() && !isRefreshing() && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors start at the down point, and lastY stays there until a drag is
                // claimed, so dy measures total travel since the down.
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // Only downward travel counts; e.g. with a slop of 16, a 20px pull at the top is
                // claimed and the child receives ACTION_CANCEL.
                if (dy > touchSlop && isReadyForPullStart()) {
                    lastY = event.getY();
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down. The drag starts here only if the view
                // is already at the top; otherwise the gesture is declined.
                if (isReadyForPullStart()) {
                    initialY = lastY = event.getY();
                    beingDragged = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    // Measured from the original down point and floored at zero: 300px of travel
                    // gives 150px, and pulling back above the start gives 0.
                    int distance = Math.round(Math.max(0, lastY - initialY) / FRICTION);
                    scrollTo(0, -distance);
                    // With a 120px header, a distance of 120 or more means the release will
                    // refresh.
                    setState(distance >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // The last move decides, so pulling back below the threshold before lifting
                    // cancels the refresh.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        setRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
