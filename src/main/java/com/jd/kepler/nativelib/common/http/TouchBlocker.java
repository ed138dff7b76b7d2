/*
 * Touch listener for the progress overlay: it consumes each touch while the holder's flag is set
 * or its owner asks to block, and lets touches through otherwise.
 */
package com.jd.kepler.nativelib.common.http;

import android.view.MotionEvent;
import android.view.View;

/**
 * 进度条的触摸事件处理器。
 */
class TouchBlocker implements View.OnTouchListener {

    /**
     * ProgressWidget的数据持有者。
     */
    final ProgressWidget.Holder holder;

    TouchBlocker(ProgressWidget.Holder hold) {
        holder = hold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return holder.flag || holder.owner.shouldBlock();
    }

}
