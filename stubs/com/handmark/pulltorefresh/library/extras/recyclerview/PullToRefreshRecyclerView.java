// Stand-in for the pull-to-refresh fork's RecyclerView extra (library not served).
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView rv = new RecyclerView(context, attrs);
        rv.setId(android.R.id.list);
        return rv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView rv = getRefreshableView();
        return rv.getChildCount() == 0 || !rv.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView rv = getRefreshableView();
        return rv.getChildCount() == 0 || !rv.canScrollVertically(1);
    }
}
