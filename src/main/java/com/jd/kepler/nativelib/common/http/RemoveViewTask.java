/*
 * Removes the child view from its parent, redraws the parent and then tells the holder's listener
 * it is detached; both views must be non-null here.
 */
package com.jd.kepler.nativelib.common.http;

import android.view.ViewGroup;

/**
 * 移除进度条的任务。
 */
class RemoveViewTask implements Runnable {

    /**
     * ProgressWidget的数据持有者。
     */
    final ProgressWidget.Holder holder;
    final ViewGroup parent;
    final ViewGroup child;

    RemoveViewTask(ProgressWidget.Holder hold,
                   ViewGroup group, ViewGroup view) {
        holder = hold;
        parent = group;
        child = view;
    }

    @Override
    public void run() {
        parent.removeView(child);
        parent.invalidate();
        holder.listener.onDetach();
    }

}
