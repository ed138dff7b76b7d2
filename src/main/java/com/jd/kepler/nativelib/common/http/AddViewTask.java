/*
 * Puts the progress overlay into its parent so it fills the parent, then tells the holder's
 * listener it is attached; it does nothing when either view is null.
 */
package com.jd.kepler.nativelib.common.http;

import android.view.ViewGroup;

/**
 * 添加进度条的任务。
 */
class AddViewTask implements Runnable {

    /**
     * ProgressWidget的数据持有者。
     */
    final ProgressWidget.Holder holder;
    final ViewGroup child;
    final ViewGroup parent;

    AddViewTask(ProgressWidget.Holder hold,
                ViewGroup child, ViewGroup parent) {
        holder = hold;
        this.child = child;
        this.parent = parent;
    }

    @Override
    public void run() {
        if (child != null && parent != null) {
            // Adding is skipped when the child already has a parent, because adding it a second
            // time would throw.
            if (child.getParent() == null) {
                parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            parent.invalidate();
            holder.listener.onAttach();
        }
    }

}
