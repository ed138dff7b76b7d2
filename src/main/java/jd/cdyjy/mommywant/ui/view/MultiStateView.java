/*
 * Switches a frame between its own content children and lazily built overlay views for the error,
 * empty and loading states. setViewState records the state and shows non-state children only in
 * the content state. It also shows the matching overlay and hides the others; in the idle state
 * every child is hidden. The overlays are kept in stateViews and are also children of the frame,
 * which is why the child loop has to skip them. getStateView builds and adds an overlay on its
 * first request, and setStateMessage and callers use it to reach the icon, message and reload
 * views inside.
 */
package jd.cdyjy.mommywant.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;

/**
 * 多状态视图：内容(0)、错误(1)、空(2)、加载中(3)、空闲(4)。
 * Children added from layouts or by callers are the content; the state views are built on first
 * use and laid over the content. The error and empty views carry a R.id.reload button.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;
    public static final int VIEW_STATE_IDLE = 4;

    /**
     * Maps a state number to its overlay. Only keys 1 to 3 are ever stored, so a capacity of 3 is
     * enough.
     */
    private final SparseArray<View> stateViews = new SparseArray<>(3);
    /**
     * Starts as content, so before any call the children are visible and no overlay exists.
     */
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        // 内容视图只在内容状态下显示
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Overlays are children too; without this check they would be shown or hidden along
            // with the content.
            if (!isStateView(child)) {
                child.setVisibility(state == VIEW_STATE_CONTENT ? View.VISIBLE : View.GONE);
            }
        }
        // Only error, empty and loading have overlays; for content or idle this loop hides every
        // existing one.
        for (int s = VIEW_STATE_ERROR; s <= VIEW_STATE_LOADING; s++) {
            View v = stateViews.get(s);
            if (s == state) {
                if (v == null) {
                    // getStateView sees viewState already equal to s, so the new overlay is
                    // created visible.
                    v = getStateView(s);
                }
                v.setVisibility(View.VISIBLE);
                // bringToFront keeps the overlay above content children added after it.
                v.bringToFront();
            } else if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    private boolean isStateView(View child) {
        // indexOfValue compares by identity over the at most three stored overlays.
        return stateViews.indexOfValue(child) >= 0;
    }

    /**
     * Returns the view of a state (1 error, 2 empty, 3 loading), building it on first use; null for
     * the content and idle states.
     */
    public View getStateView(int state) {
        if (state < VIEW_STATE_ERROR || state > VIEW_STATE_LOADING) {
            return null;
        }
        View v = stateViews.get(state);
        if (v == null) {
            v = createStateView(state);
            // A view built before its state is set, for example by setStateMessage, stays hidden
            // until setViewState selects it.
            v.setVisibility(state == viewState ? View.VISIBLE : View.GONE);
            stateViews.put(state, v);
            // Added last and at full size, so it covers the content; CENTER gravity centres it in
            // the frame.
            addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return v;
    }

    /**
     * Shows an icon and a message in the view of a state; 0 leaves that part as it is.
     */
    public void setStateMessage(int state, @DrawableRes int iconRes, @StringRes int messageRes) {
        View v = getStateView(state);
        if (v == null) {
            return;
        }
        // Icons start GONE in createStateView, so setting one also reveals it. The loading overlay
        // has no icon, so this step finds nothing there.
        if (iconRes != 0) {
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            if (icon != null) {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            }
        }
        if (messageRes != 0) {
            // Every overlay has a message view with android.R.id.message, so this also works for
            // the loading state.
            TextView message = (TextView) v.findViewById(android.R.id.message);
            if (message != null) {
                message.setText(messageRes);
            }
        }
    }

    private View createStateView(int state) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Clickable, so touches on the overlay are consumed instead of reaching the content
        // beneath.
        layout.setClickable(true);

        if (state == VIEW_STATE_LOADING) {
            layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView icon = new ImageView(context);
            icon.setId(R.id.icon);
            icon.setVisibility(View.GONE);
            layout.addView(icon, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        // The default branch covers the loading state.
        switch (state) {
            case VIEW_STATE_ERROR:
                message.setText(R.string.loading_error);
                break;
            case VIEW_STATE_EMPTY:
                message.setText(R.string.content_is_empty_prompt);
                break;
            default:
                message.setText(R.string.loading);
                break;
        }
        layout.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Error and empty get a reload button with R.id.reload. No listener is set here; callers
        // find the button by that id and attach their own.
        if (state != VIEW_STATE_LOADING) {
            // 重新加载
            Button reload = new Button(context);
            reload.setId(R.id.reload);
            reload.setText("重新加载");
            layout.addView(reload, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }
}
