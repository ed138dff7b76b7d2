package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner 的画廊: 一次滑动只翻一页。
 */
public class ADGuideGallery extends Gallery {

    public ADGuideGallery(Context context) {
        super(context);
    }

    public ADGuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADGuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // a fling to the left shows the next page, to the right the previous one
        boolean toLeft = e1 != null && e2 != null && e2.getX() < e1.getX();
        onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
        return true;
    }
}
