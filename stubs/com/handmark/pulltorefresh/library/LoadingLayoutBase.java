// Stand-in for the pull-to-refresh fork's LoadingLayoutBase (library not served): the header view a
// PullToRefreshBase shows while pulled; subclasses draw the states.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    public LoadingLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height (vertical pull) of the part that must be pulled into view before release refreshes. */
    public abstract int getContentSize();

    /** Pulled, but not yet far enough to refresh on release. */
    public abstract void pullToRefresh();

    /** Pulled far enough: release refreshes. */
    public abstract void releaseToRefresh();

    /** scaleOfLayout = pulled distance / content size. */
    public abstract void onPull(float scaleOfLayout);

    public abstract void refreshing();

    public abstract void reset();

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void setTextTypeface(Typeface tf);
}
