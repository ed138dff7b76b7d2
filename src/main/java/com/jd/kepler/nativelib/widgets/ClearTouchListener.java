/*
 * Clears the input dialog's edit field when a touch is released over its right-side clear icon.
 */
package com.jd.kepler.nativelib.widgets;

import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {
    final DialogFactory outer;
    final JDDialog dialog;

    ClearTouchListener(DialogFactory outer, JDDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.dialog.inputEdit.getCompoundDrawables()[2] != null) {
                // The hit strip runs from width minus total right padding (which includes the
                // drawable) to width minus plain right padding. For example, width 300 with
                // paddings 60 and 10 gives 240 < x < 290.
                boolean isInnerWidth = (event.getX() > (this.dialog.inputEdit.getWidth() - this.dialog.inputEdit.getTotalPaddingRight()))
                        && (event.getX() < (this.dialog.inputEdit.getWidth() - this.dialog.inputEdit
                        .getPaddingRight()));
                if (isInnerWidth) {
                    this.dialog.inputEdit.setText("");
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
