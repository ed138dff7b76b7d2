/*
 * Extends the color-filter image view so that, once setAlphaEnable(true) is called, each switch
 * between the selected and normal filters also sets the image alpha: selectedAlpha on select,
 * normalAlpha otherwise.
 */
package jd.cdyjy.mommywant.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;

public class AlphaImageView extends InitalColorFilterImageView {

    /**
     * Alpha used with the normal filter; 0 leaves the image fully transparent in the normal state
     * once alpha switching is on.
     */
    private int normalAlpha = 0;
    private int selectedAlpha = 0xFF;
    private boolean alphaEnabled = false;
    
    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlphaEnable(boolean enable) {
        alphaEnabled = enable;
    }
    
    @Override
    protected void applySelectedFilter() {
        super.applySelectedFilter();
        // Alpha is only touched when enabled; the non-negative check lets a value below zero leave
        // the current alpha as it is.
        if (alphaEnabled) {
            if (selectedAlpha >= 0) {
                setImageAlpha(selectedAlpha);
            }
        }
    }

    @Override
    protected void applyNormalFilter() {
        super.applyNormalFilter();
        if (alphaEnabled) {
            if (normalAlpha >= 0) {
                setImageAlpha(normalAlpha);
            }
        }
    }
}
