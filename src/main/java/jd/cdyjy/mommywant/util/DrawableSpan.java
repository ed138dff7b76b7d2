package jd.cdyjy.mommywant.util;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 用一个 Drawable 替换文字 (与文字底部对齐), Drawable 需已设置 bounds。
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
