/*
 * An ImageView whose measured height is forced to equal its measured width.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 方块图标: 高度始终等于宽度。
 */
public class TileImageView extends ImageView {

    public TileImageView(Context context) {
        super(context);
    }

    public TileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TileImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the normal measure pass and the height spec is ignored, so a view
        // measured 120 px wide is also 120 px tall.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
