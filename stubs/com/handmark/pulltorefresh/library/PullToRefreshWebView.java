// Stand-in for the pull-to-refresh fork's PullToRefreshWebView (library not served).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView wv = new WebView(context, attrs);
        // attrs carry this layout's own id; the inner view must not answer to it.
        wv.setId(android.view.View.NO_ID);
        return wv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView wv = getRefreshableView();
        float contentHeight = wv.getContentHeight() * wv.getResources().getDisplayMetrics().density;
        return wv.getScrollY() >= Math.floor(contentHeight) - wv.getHeight();
    }
}
