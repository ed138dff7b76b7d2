/*
 * Builds a list footer from three stacked children: a progress row, a tap-to-retry text and an end
 * text. At most one of them shows at a time, chosen by a FooterState. setFootersState records the
 * state and sets each child's visibility. Taps on the failure text go to the RetryListener, if one
 * is set.
 */
package com.jd.kepler.nativelib.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;

/**
 * 列表底部的“加载更多”：加载中、加载失败（点击重试）、没有更多
 */
public class LoadingMoreLayout extends FrameLayout {

    public enum FooterState {
        /**
         * Only LOADING, LOADING_FAILED and REACH_END make a child visible. RESET, LOADING_SUCCESS
         * and REACH_END_INVISIBLE all hide every child and differ only in what getFooterState
         * returns.
         */
        RESET, LOADING, LOADING_SUCCESS, LOADING_FAILED, REACH_END, REACH_END_INVISIBLE
    }

    public interface RetryListener {
        void onRetry();
    }

    private final LinearLayout loadingLayout;
    private final TextView failedText;
    private final TextView reachEndText;
    private FooterState footerState = FooterState.RESET;
    private RetryListener retryListener;

    public LoadingMoreLayout(Context context) {
        super(context);
        loadingLayout = new LinearLayout(context);
        // Gives the progress row a resource id, so findViewById can locate it.
        loadingLayout.setId(R.id.loading_layout);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        loadingLayout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingLayout.addView(loadingText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The FrameLayout stacks its children; the progress row wraps its height, while the two
        // texts added by createText match the parent.
        addView(loadingLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        failedText = createText(context, "加载失败，点击重试");
        failedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing. The tap never changes the state, so the
                // footer stays LOADING_FAILED until its owner sets another state.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        reachEndText = createText(context, "没有更多了");
        // Called only after all three children exist, because it touches each of them; it starts
        // with every child hidden.
        setFootersState(FooterState.RESET);
    }

    /**
     * Adds the text to this layout as a side effect, so the order of calls sets the stacking: the
     * end text is added last and lies on top.
     */
    private TextView createText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setOnRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public FooterState getFooterState() {
        return footerState;
    }

    /**
     * E.g. LOADING_FAILED leaves the progress row GONE, the failure text VISIBLE and the end text
     * GONE.
     */
    public void setFootersState(FooterState state) {
        footerState = state;
        loadingLayout.setVisibility(state == FooterState.LOADING ? View.VISIBLE : View.GONE);
        failedText.setVisibility(state == FooterState.LOADING_FAILED ? View.VISIBLE : View.GONE);
        reachEndText.setVisibility(state == FooterState.REACH_END ? View.VISIBLE : View.GONE);
    }
}
