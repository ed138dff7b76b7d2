/*
 * Draws a one-line countdown text such as "05时30分09秒" on the canvas. setTime splits a remaining
 * time in milliseconds into days plus zero-padded hours, minutes and seconds and keeps them in
 * fields. draw reads those fields, builds the text, sets its own bounds to the text width and
 * paints it. setTime does not invalidate, so the host must trigger a redraw. Until a positive time
 * is set nothing is drawn.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;

/**
 * 倒计时
 */

public class CartCountDrawable extends Drawable {
    // 天数
    private long days = 0;
    // 小时数
    private String hours = "";
    // 分钟数
    private String minutes = "";
    //秒数
    private String seconds = "";
    private Paint paint = new Paint();
    private int textColor = Color.BLACK;
    private float textSize = DensityUtils.dp(14);

    public CartCountDrawable(Context context) {
        paint.setAntiAlias(true);
        textColor = context.getResources().getColor(R.color.cart_color_252525);
        textSize = 10;
    }

    @Override
    public void draw(Canvas canvas) {

        // setTime clears all four fields together, so this holds before any time is set or after a
        // non-positive one.
        if (days == 0 && TextUtils.isEmpty(hours) && TextUtils.isEmpty(minutes) && TextUtils.isEmpty(seconds)) {
            return;
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        String countDownStr = buildCountdownText();
        int bWidth = (int) paint.measureText(countDownStr);
        Rect bounds = getBounds();
        // The right edge is set to the measured text width, so the bounds follow the text each
        // time it is drawn.
        bounds = new Rect(bounds.left, bounds.top, bWidth, bounds.bottom);
        setBounds(bounds);
        canvas.drawText(buildCountdownText(), DensityUtils.dp(2), measureBaseline(), paint);
    }

    /**
     * 设置剩余时间（毫秒），0及以下清空显示
     */
    public void setTime(long time) {
        if (time <= 0) {
            days = 0;
            hours = "";
            minutes = "";
            seconds = "";
            return;
        }
        long totalSeconds = time / CountdownTimers.SECOND_MILLIS;
        days = totalSeconds / (24 * 60 * 60);
        // Example: 90061000 ms gives 90061 s, so days 1 and hours, minutes and seconds each "01".
        // Because days is above zero, the text drops seconds and reads 1天01时01分.
        hours = String.format("%02d", totalSeconds % (24 * 60 * 60) / (60 * 60));
        minutes = String.format("%02d", totalSeconds % (60 * 60) / 60);
        seconds = String.format("%02d", totalSeconds % 60);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private int measureBaseline() {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        final int textHeight = (int) (metrics.descent - metrics.ascent);
        return textHeight - (bounds.bottom - bounds.top - textHeight);
    }

    private String buildCountdownText() {
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("天").append(hours).append("时").append(minutes).append("分");
        } else {
            builder.append(hours).append("时").append(minutes).append("分").append(seconds).append("秒");
        }
        return builder.toString();
    }

}
