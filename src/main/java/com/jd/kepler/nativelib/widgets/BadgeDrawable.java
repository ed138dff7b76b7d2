/*
 * Draws a bitmap resource with a line of white, centred, anti-aliased text over it. The
 * constructor sets up the paint and loads the bitmap once, caching its width and height. draw then
 * paints the bitmap at the canvas origin and places the text using the cached width and the font
 * metrics.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jd.kepler.nativelib.common.utils.DensityUtils;

/**
 * 在位图上绘制文字的Drawable
 */
public class BadgeDrawable extends Drawable {

    /**
     * Stays null if the resource is not a BitmapDrawable or fails to load; draw then skips the
     * image, and bitmapWidth stays 0.
     */
    private Bitmap bitmap = null;
    private int textSize = 0;
    private int bitmapWidth;
    private int bitmapHeight;
    protected Paint paint = new Paint();

    private final String text;

    public BadgeDrawable(Context context, String text, int bitmapResid) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // textSize is still 0 when the constructor runs, so the paint gets the 14dp size here.
        if (textSize == 0) {
            paint.setTextSize(DensityUtils.dpToPx(14.0F));
        } else {
            paint.setTextSize(DensityUtils.dpToPx(textSize));
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        this.text = text;

        if (bitmap == null) {
            try {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(bitmapResid)).getBitmap();
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            } catch (Throwable e) {
                // Every failure is only printed, including a ClassCastException from a non-bitmap
                // drawable, so construction still succeeds without an image.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // textHeight is the full ascent-to-descent span: ascent -13 and descent 4 give 17. The
        // baseline sits 2dp above that, near the top of the drawable.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float baseX = rect.right - rect.width() / 2;
        float baseY = textHeight - DensityUtils.dpToPx(2.0F);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        paint.measureText(text);
        // With CENTER alignment the x passed is the text's midpoint, so a 40px-wide bitmap centres
        // the text at rect.left + 20, over the middle of the image.
        canvas.drawText(text, rect.left + (bitmapWidth / 2), baseY, paint);
    }
}
