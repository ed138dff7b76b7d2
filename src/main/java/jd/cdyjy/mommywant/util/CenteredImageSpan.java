/*
 * Draws a drawable inline in text so it sits vertically centered in its line. getSize reports the
 * drawable's width and rewrites the line's font metrics so the line is tall enough for it. draw
 * then translates the canvas so the drawable is centered between the line's top and bottom.
 */
package jd.cdyjy.mommywant.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text,
			int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int font_height = fmPaint.descent - fmPaint.ascent;
			int drawable_height = rect.bottom - rect.top;
				int draw_top = 0, draw_bottom = 0;
			// Example with ascent -28 and descent 7: the font height is 35, and a 48 px drawable
			// gives draw_bottom 6 and draw_top 41, so the line reaches 41 px above the baseline
			// and 6 px below it. The width returned below is bounds.right, so the bounds are
			// expected to start at x 0.
			if (drawable_height > font_height) {
				draw_bottom = (drawable_height - font_height)/2;
				draw_top = (drawable_height + font_height)/2;
			} else {
				draw_bottom = (font_height - drawable_height)/2;
				draw_top = (drawable_height + font_height)/2;
			}
			fm.ascent = -draw_top;
			fm.top = -draw_top;
			fm.bottom = draw_bottom;
			fm.descent = draw_bottom;
		}
		return rect.right;

	}

	@Override
	public void draw(Canvas canvas, CharSequence text,
			int start, int end, float x,
			int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		int trans_y = 0;
		// Example with top 10, bottom 60 and drawable bottom 30: 10 + (50 - 30) / 2 = 20, so the
		// image spans 20 to 50. Save and restore keep the translation from shifting later drawing.
		trans_y = ((bottom - top) - b.getBounds().bottom)/2 + top;
		canvas.translate(x, trans_y);
		b.draw(canvas);
		canvas.restore();
	}

}
