package jd.cdyjy.mommywant.util;

import android.graphics.Color;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;

/**
 * 颜色工具
 */
public class ColorUtils {

    /**
     * Blends each ARGB channel: ratio 0 gives from, 1 gives to.
     */
    public static int blendColors(int from, int to, float ratio) {
        final float inverse = 1f - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * The app's theme colour, used when a page gets no colour of its own.
     */
    public static int getDefaultColor() {
        return ApplicationImpl.getContext().getResources().getColor(R.color.themeColor);
    }

    /**
     * White whose opacity follows percent, clamped to [0, 1].
     */
    public static int alphaWhite(float percent) {
        float p = Math.max(0f, Math.min(1f, percent));
        return Color.argb((int) (p * 255), 255, 255, 255);
    }
}
