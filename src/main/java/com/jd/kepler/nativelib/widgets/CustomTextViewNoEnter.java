/*
 * Draws its own text in onDraw without calling TextView's drawing and breaks lines only by
 * accumulated character width, not at spaces or line feeds. Text is cut into at most maxLines
 * lines, each left-aligned at x 0, and the last allowed line ends in "..." when it overflows.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jd.kepler.nativelib.common.utils.DensityUtils;

/**
 * 仅支持左对齐，不带回车自动换行
 */

public class CustomTextViewNoEnter extends TextView {
    /**
     * At most this many lines are drawn. Cut text ends in "..." on the last line allowed by this
     * limit.
     */
    private int maxLines = 2;
    private String text;
    private int viewWidth;
    public CustomTextViewNoEnter(Context context) {
        super(context);
    }

    public CustomTextViewNoEnter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewNoEnter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public int getMaxLinesNum() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        text = getText().toString();
        Paint paint = getPaint();
        paint.setColor( getCurrentTextColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The line height is also the distance between baselines.
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent ;
        float offY = viewWidth / 2 - DensityUtils.dpToPx(2.0F) ;
        // Baseline of the first line, one line height less 3.5 dp; line n is drawn at n *
        // fontTotalHeight + offY1.
        float offY1 = fontTotalHeight - DensityUtils.dpToPx(3.5f) ;
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        int line = 0;//第几行
        float lineWordCount = 0;//此行已累计的文字宽度
        int allCount = 0;//已绘制文字总量

        float width = paint.measureText(text);//绘制的浮点宽度
        // Text that fits in the width is drawn as one line with no ellipsis.
        if (width <= viewWidth - 0) {//总文字内容小于单行
            paint.setTextAlign(Paint.Align.LEFT);
            float x = viewWidth / 2 - DensityUtils.dpToPx(1.0F);

            canvas.drawText(text, 0, offY1, paint);


        } else {//总文字内容大于单行,时
            paint.setTextAlign(Paint.Align.LEFT);
            int maxLines = getMaxLinesNum();
            while (line < maxLines && allCount < widths.length) {
                lineWordCount = 0;
                int lastWordPos = allCount;//最后一个文字
                // Adds characters until the line reaches the view width; the character that
                // crosses the width stays at lastWordPos and is left for the next line. Example:
                // with a 100 px width and 10 px characters, i runs from 0 to 9 and the sum reaches
                // 100, so lastWordPos is 9, substring(0, 9) draws 9 characters and the next line
                // starts at index 9.
                for (int i = allCount; i < widths.length && lineWordCount < viewWidth - 0; i++) {
                    lineWordCount += widths[i];
                    lastWordPos = i;
                }
                // When the characters run out before the line fills, lastWordPos is the last drawn
                // index, so adding one makes it an exclusive end.
                if (!(lineWordCount >= viewWidth - 0)) {
                    lastWordPos += 1;
                }
                //是否有缩省略
                String sDraw = "";
                if (line == maxLines - 1 && (lineWordCount >= viewWidth - 0)) {//最后一行并且有缩省略
                    lastWordPos = Math.max(allCount, lastWordPos - 2);
                    String sTemp = text.substring(allCount, lastWordPos);
                    sDraw = sTemp + "...";
                } else if (maxLines == 1) {//有缩省略
                    // With one allowed line, the ellipsis is added even when the loop ended
                    // without overflowing.
                    lastWordPos = Math.max(allCount, lastWordPos - 2);
                    sDraw = text.substring(allCount, lastWordPos) + "...";
                } else {//没有缩省略
                    sDraw = text.substring(allCount, lastWordPos);
                }

                canvas.drawText(sDraw, 0, line * fontTotalHeight + offY1, paint);
                line++;
                // The next line starts where this one ended, so characters dropped for an ellipsis
                // are not shown anywhere.
                allCount = lastWordPos;//绘制下一行
            }
        }
    }

    public void setMaxLinesNum(int max) {
        this.maxLines = max;
    }
}
