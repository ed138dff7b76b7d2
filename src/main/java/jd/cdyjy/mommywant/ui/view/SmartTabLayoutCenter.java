/*
 * A SmartTabLayout subclass that keeps all three view constructors, so it can be built in code or
 * inflated from XML. It logs the new width at error level on every size change.
 */
package jd.cdyjy.mommywant.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SmartTabLayoutCenter extends SmartTabLayout {

    public SmartTabLayoutCenter(Context context) {
        super(context);
    }

    public SmartTabLayoutCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayoutCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the base layout handles the resize before the log line.
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("myTag", "onSizeChanged:  --- >" + w);
    }
}
