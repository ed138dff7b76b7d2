/*
 * Draws its characters as a badge: a filled box, optionally rounded and outlined, with text in its
 * own color at a size offset from the paint's. getSize reserves the span's width and draw paints
 * into that space. Both change the shared Paint and put its text size back before returning.
 */
package jd.cdyjy.mommywant.ui.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景Span
 *
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    private int textColor;
    private int sizeDelta = 0;
    /**
     * Zero for fillColor or textColor keeps the paint's current color, and zero for strokeColor
     * skips the outline.
     */
    private int fillColor;
    private int strokeColor;
    private int strokeWidth = 1;
    private int cornerRadius;
    private int horizontalPadding = 0;
    private int leftInset = 0;
    private int rightInset = 0;
    private int boxHeight = 0;
    private int verticalInset = 0;

    public RoundBackgroundSpan(int textColor, int sizeDelta, int fillColor, int strokeColor,
                               int strokeWidth, int cornerRadius, int horizontalPadding,
                               int leftInset, int rightInset, int verticalInset, int boxHeight) {
        this.textColor = textColor;
        this.sizeDelta = sizeDelta;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        this.horizontalPadding = horizontalPadding;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.verticalInset = verticalInset;
        this.boxHeight = boxHeight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int startPosition, int endPosition, Paint.FontMetricsInt fontMetricsInt) {
        final float originTextSize = paint.getTextSize();
        final float textSize = originTextSize + sizeDelta;
        paint.setTextSize(textSize);
        // Width is the rounded text width plus padding and both insets. For example, 30.4 px of
        // text with padding 4, left inset 0 and right inset 4 gives 30 + 8 = 38. fontMetricsInt is
        // left as given.
        final int width = Math.round(paint.measureText(text, startPosition, endPosition)) + horizontalPadding + leftInset + rightInset;
        paint.setTextSize(originTextSize);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int startPosition, int endPosition, float left, int top, int baseLineY, int bottom, Paint paint) {
        final int originColor = paint.getColor();
        final Paint.Style originStyle = paint.getStyle();
        final float originTextSize = paint.getTextSize();
        final float textSize = originTextSize + sizeDelta;

        paint.setTextSize(textSize);

        final float textWidth = paint.measureText(text, startPosition, endPosition);
        final RectF rect;

        // The top and bottom edges move out by half of boxHeight and in by half of verticalInset,
        // using integer halves. With top 0, bottom 40, boxHeight 0 and verticalInset 4, the box
        // spans 2 to 38.
        rect = new RectF(left + leftInset, top - boxHeight / 2 + verticalInset / 2,
                textWidth + left + horizontalPadding, bottom + boxHeight / 2 - verticalInset / 2);

        if (0 != fillColor) {
            paint.setColor(fillColor);
        }
        // The outline is drawn only in the rounded branch, so a radius of zero or less never gets
        // one.
        if (cornerRadius <= 0) {
            canvas.drawRect(rect, paint);
        } else {

            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            if (0 != strokeColor) {
                float strokeWidth = paint.getStrokeWidth();

                paint.setColor(strokeColor);
                paint.setStrokeWidth(this.strokeWidth);
                paint.setStyle(Paint.Style.STROKE);

                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

                // Only the stroke width is restored here. The style stays STROKE until it is reset
                // just before the text is drawn.
                paint.setStrokeWidth(strokeWidth);
            }
        }

        if (0 != textColor) {
            paint.setColor(textColor);
        }
        // The text starts half the padding plus leftInset from the left, and its baseline rises by
        // half of verticalInset.
        left = horizontalPadding > 0 ? left + horizontalPadding / 2 + leftInset : left;
        baseLineY = verticalInset > 0 ? baseLineY - verticalInset / 2 : baseLineY;
        paint.setStyle(originStyle);
        canvas.drawText(text, startPosition, endPosition, left, baseLineY, paint);
        paint.setTextSize(originTextSize);
        paint.setColor(originColor);
    }

}
