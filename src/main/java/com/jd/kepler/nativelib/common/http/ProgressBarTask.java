/*
 * Replaces the holder's progress bar with a new one built from the application context. If
 * building or adding the bar throws, a text label is shown instead.
 */
package com.jd.kepler.nativelib.common.http;

import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.widgets.JDProgressBar;

/**
 * 重置进度条的任务。
 */
class ProgressBarTask implements Runnable {

    /**
     * ProgressWidget的数据持有者。
     */
    final ProgressWidget.Holder holder;

    ProgressBarTask(ProgressWidget.Holder hold) {
        holder = hold;
    }

    @Override
    public void run() {
        holder.container.removeView(holder.progressBar);
        try {
            holder.progressBar = new JDProgressBar(ApplicationProxy.getApplication());
            holder.container.addView(holder.progressBar);
        } catch (Throwable ex) {
            if (holder.textView == null) {
                holder.textView = holder.createTextView();
                holder.textView.setText("加载中");
            } else {
                holder.container.removeView(holder.textView);
            }
            holder.container.addView(holder.textView);
        }
    }

}
