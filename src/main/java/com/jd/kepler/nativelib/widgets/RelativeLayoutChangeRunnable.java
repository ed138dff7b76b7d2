/*
 * Applies the same height test as LayoutChangeRunnable to a JDResizeRelativeLayout. A rise of over
 * 80 reports the keyboard shown, if maxHeight is unset or bottom lands near it. A drop of over 80
 * from near maxHeight reports it hidden.
 */
package com.jd.kepler.nativelib.widgets;

class RelativeLayoutChangeRunnable implements Runnable {
    final JDResizeRelativeLayout layout;
    final int bottom;
    final int top;

    RelativeLayoutChangeRunnable(JDResizeRelativeLayout layout, int bottom, int top) {
        this.layout = layout;
        this.bottom = bottom;
        this.top = top;
    }

    @Override
    public void run() {
        // 高度变化超过80时视为软键盘显示或隐藏
        if ((this.bottom - this.top) > 80 && (this.layout.maxHeight == 0 || (this.layout.maxHeight > 0 && (Math.abs(this.bottom - this.layout.maxHeight) < 10)))) {
            // maxHeight is 0 until the first shown event stores bottom; later shown events must
            // land within 10 of it.
            if (this.layout.maxHeight < this.bottom) {
                this.layout.maxHeight = this.bottom;
            }
            if (this.layout.keyboardListener != null) {
                // Exceptions thrown by the listener are swallowed here, so a failing callback does
                // not escape run; Errors still propagate.
                try {
                    this.layout.keyboardListener.onKeyboardShown();
                } catch (Exception e) {
                }
            }
        } else if ((this.top - this.bottom) > 80
                && (Math.abs(this.top - this.layout.maxHeight) < 10)) {
            if (this.layout.keyboardListener != null) {
                // The hidden callback is guarded the same way, so both directions ignore listener
                // exceptions.
                try {
                    this.layout.keyboardListener.onKeyboardHidden();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
