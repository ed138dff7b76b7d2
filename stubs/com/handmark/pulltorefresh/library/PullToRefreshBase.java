// Stand-in for the pull-to-refresh fork of chrisbanes Android-PullToRefresh (not served): a
// LinearLayout holding a header (LoadingLayoutBase), the refreshable view and a footer; pulling
// past the start (or end) of the refreshable view reveals the header (footer) and a release past
// its size starts a refresh.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Lacks the library's MANUAL_REFRESH_ONLY mode, in which only setRefreshing can start a
         * refresh.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        /**
         * Lacks the library's OVERSCROLLING state.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayoutBase headerLayout;
    private LoadingLayoutBase footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private final int touchSlop;
    private float initialMotion;
    private float lastMotion;
    private boolean beingDragged;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Unlike the library, this reads none of the ptr XML attributes such as ptrMode, and attrs
     * reach only createRefreshableView. A mode set in XML is ignored, and the mode stays
     * PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Header and footer here are the plain-text DefaultLoadingLayout, not the library's
        // default rotating image layout.
        headerLayout = new DefaultLoadingLayout(context);
        footerLayout = new DefaultLoadingLayout(context);
        updateUIForMode();
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    /** Children declared in XML go into the refreshable view when it is a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Vertical unless a subclass says otherwise. */
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /** True when the refreshable view shows its start, so a pull reveals the header. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its end, so a pull reveals the footer. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        if (layout != null) {
            headerLayout = layout;
            updateUIForMode();
        }
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        if (layout != null) {
            footerLayout = layout;
            updateUIForMode();
        }
    }

    public LoadingLayoutBase getHeaderLayout() {
        return headerLayout;
    }

    public LoadingLayoutBase getFooterLayout() {
        return footerLayout;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Shows the refreshing header and calls the listener, as a pull and release would. */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
        footerLayout.setLastUpdatedLabel(label);
    }

    public void setPullLabel(CharSequence label) {
        headerLayout.setPullLabel(label);
        footerLayout.setPullLabel(label);
    }

    public void setRefreshingLabel(CharSequence label) {
        headerLayout.setRefreshingLabel(label);
        footerLayout.setRefreshingLabel(label);
    }

    public void setReleaseLabel(CharSequence label) {
        headerLayout.setReleaseLabel(label);
        footerLayout.setReleaseLabel(label);
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL;
    }

    private int layoutSize(LoadingLayoutBase layout) {
        int size = layout.getContentSize();
        if (size <= 0) {
            size = isVertical() ? layout.getHeight() : layout.getWidth();
        }
        return size;
    }

    private void updateUIForMode() {
        if (headerLayout.getParent() == this) {
            removeViewInLayout(headerLayout);
        }
        if (footerLayout.getParent() == this) {
            removeViewInLayout(footerLayout);
        }
        LinearLayout.LayoutParams lp = isVertical()
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, lp);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, new LinearLayout.LayoutParams(lp));
        }
        refreshLoadingViewsSize();
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    /** Hides header and footer behind negative padding, so only the refreshable view shows at rest. */
    private void refreshLoadingViewsSize() {
        int header = mode.showHeaderLoadingLayout() ? measuredSize(headerLayout) : 0;
        int footer = mode.showFooterLoadingLayout() ? measuredSize(footerLayout) : 0;
        if (isVertical()) {
            setPadding(0, -header, 0, -footer);
        } else {
            setPadding(-header, 0, -footer, 0);
        }
    }

    private int measuredSize(View v) {
        if (v.getMeasuredHeight() == 0 && v.getMeasuredWidth() == 0) {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return isVertical() ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The refreshable view fills this layout; header and footer stay outside the padding.
        ViewGroup.LayoutParams lp = refreshableViewWrapper.getLayoutParams();
        if (isVertical() && lp.height != h) {
            lp.height = h;
            refreshableViewWrapper.requestLayout();
        } else if (!isVertical() && lp.width != w) {
            lp.width = w;
            refreshableViewWrapper.requestLayout();
        }
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
            }
        });
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    private float motionOf(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotion = lastMotion = motionOf(event);
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && isReadyForPull()) {
            float diff = motionOf(event) - lastMotion;
            // The library by default also requires the move to exceed the movement on the other
            // axis. This stub starts a pull on any move past the touch slop along the pull axis,
            // even a mostly sideways drag.
            if (Math.abs(diff) > touchSlop) {
                if (diff >= 1f && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                    lastMotion = motionOf(event);
                    beingDragged = true;
                    currentMode = Mode.PULL_FROM_START;
                } else if (diff <= -1f && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                    lastMotion = motionOf(event);
                    beingDragged = true;
                    currentMode = Mode.PULL_FROM_END;
                }
            }
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled() || isRefreshing()) {
            return isRefreshing();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialMotion = lastMotion = motionOf(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotion = motionOf(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value;
        LoadingLayoutBase layout;
        if (currentMode == Mode.PULL_FROM_END) {
            value = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
            layout = footerLayout;
        } else {
            value = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
            layout = headerLayout;
        }
        setScroll(value);
        int size = layoutSize(layout);
        if (value != 0 && size > 0) {
            layout.onPull(Math.abs(value) / (float) size);
            if (state != State.PULL_TO_REFRESH && size >= Math.abs(value)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (state == State.PULL_TO_REFRESH && size < Math.abs(value)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    private void setScroll(int value) {
        if (isVertical()) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private int currentScroll() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    private void setState(State newState, boolean doScroll) {
        state = newState;
        LoadingLayoutBase layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                smoothScrollTo(0, null);
                headerLayout.reset();
                footerLayout.reset();
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                layout.refreshing();
                int target = currentMode == Mode.PULL_FROM_END ? layoutSize(footerLayout) : -layoutSize(headerLayout);
                if (doScroll) {
                    smoothScrollTo(target, new Runnable() {
                        @Override
                        public void run() {
                            callRefreshListener();
                        }
                    });
                } else {
                    callRefreshListener();
                }
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * The library animates this scroll in its own runnable with a DecelerateInterpolator. This
     * ValueAnimator uses the platform's default accelerate-decelerate interpolator.
     */
    private void smoothScrollTo(int target, final Runnable onFinished) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int from = currentScroll();
        if (from == target) {
            if (onFinished != null) {
                post(onFinished);
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(from, target);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScroll((Integer) animation.getAnimatedValue());
            }
        });
        if (onFinished != null) {
            scrollAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!cancelled) {
                        onFinished.run();
                    }
                }
            });
        }
        scrollAnimator.start();
    }

    /** Plain text header used until setHeaderLayout gives another. */
    static class DefaultLoadingLayout extends LoadingLayoutBase {
        private final TextView textView;
        private CharSequence pullLabel = "Pull to refresh";
        private CharSequence refreshingLabel = "Loading...";
        private CharSequence releaseLabel = "Release to refresh";

        DefaultLoadingLayout(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            reset();
        }

        @Override
        public int getContentSize() {
            return textView.getHeight();
        }

        @Override
        public void pullToRefresh() {
            textView.setText(pullLabel);
        }

        @Override
        public void releaseToRefresh() {
            textView.setText(releaseLabel);
        }

        @Override
        public void onPull(float scaleOfLayout) {
        }

        @Override
        public void refreshing() {
            textView.setText(refreshingLabel);
        }

        @Override
        public void reset() {
            textView.setText(pullLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            textView.setTypeface(tf);
        }
    }
}
