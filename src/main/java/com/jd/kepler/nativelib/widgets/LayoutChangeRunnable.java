/*
 * Decides from two heights whether a JDResizeLayout's keyboard listener should hear that the
 * keyboard was shown or hidden. The largest bottom seen so far is kept in the layout's maxHeight.
 */
package com.jd.kepler.nativelib.widgets;

class LayoutChangeRunnable implements Runnable {
    final JDResizeLayout layout;
    final int bottom;
    final int top;

    LayoutChangeRunnable(JDResizeLayout layout, int bottom, int top) {
        this.layout = layout;
        this.bottom = bottom;
        this.top = top;
    }

    @Override
    public void run() {
        // 高度变化超过80时视为软键盘显示或隐藏
        if ((this.bottom - this.top) > 80 && (this.layout.maxHeight == 0 || (this.layout.maxHeight > 0 && (Math.abs(this.bottom - this.layout.maxHeight) < 10)))) {
            // Reached when bottom exceeds top by more than 80 and maxHeight is unset or within 10
            // of bottom. For example, maxHeight 0, bottom 1200 and top 700 store 1200. This code
            // only raises maxHeight.
            if (this.layout.maxHeight < bottom) {
                this.layout.maxHeight = this.bottom;
            }
            if (this.layout.keyboardListener != null) {
                this.layout.keyboardListener.onKeyboardShown();
            }
        } else if ((this.top - this.bottom) > 80 && (Math.abs(this.top - this.layout.maxHeight) < 10)) {
            // Continuing the example, top 1200 and bottom 700 differ by 500 and top is within 10
            // of maxHeight 1200, so the hidden callback fires.
            if (this.layout.keyboardListener != null) {
                this.layout.keyboardListener.onKeyboardHidden();
            }
        }
    }
}
