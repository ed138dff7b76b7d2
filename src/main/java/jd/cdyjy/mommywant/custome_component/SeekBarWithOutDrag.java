/*
 * A SeekBar that consumes every touch event without passing it to SeekBar's own handling, so the
 * user can neither drag nor tap to change progress; progress can still be set from code.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SeekBarWithOutDrag extends SeekBar {
    public SeekBarWithOutDrag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarWithOutDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarWithOutDrag(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
