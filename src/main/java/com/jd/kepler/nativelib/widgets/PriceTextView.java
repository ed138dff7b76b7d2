/*
 * Draws a text view's text on one line at a size shrunk until it fits the view's width, without
 * using TextView's own text drawing. Each onDraw starts from the size read at construction and
 * steps it down one unit at a time through fitTextSize. The text is then drawn left-aligned when
 * isNum is set, centred when isPanicTip is set, and right-aligned otherwise. Both flags come from
 * the pricetext styleable attributes.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;

public class PriceTextView extends TextView {

	/**
	 * Used only for measuring in fitTextSize, so trying out sizes never changes the paint used for
	 * drawing.
	 */
	private Paint textPaint = null; 
	private float originalTextSize; 
	private float fittedTextSize; 
	private DisplayMetrics displayMetrics = null; 
	public static String tagName=PriceTextView.class.getSimpleName();
	private boolean numeric = false;; 
	private boolean panicTip = false;
	
	public PriceTextView(Context context, AttributeSet attrs) { 

		super(context, attrs); 
		
		textPaint = new TextPaint(); 
		
		displayMetrics = context.getResources().getDisplayMetrics(); 
		originalTextSize = getTextSize();

		// The TypedArray is recycled right after both flags are read, so it must not be used after
		// this point.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.pricetext);
		numeric = typeArray.getBoolean(R.styleable.pricetext_isNum, false);
		panicTip = typeArray.getBoolean(R.styleable.pricetext_isPanicTip, false);
		typeArray.recycle();

	} 
	
	// 逐步减小字号，直到文本（加上每字符 1.2 的余量）能放进给定宽度
	private float fitTextSize(float measureTextWidth, String text, float textSize) { 

		textPaint.setTextSize(textSize);
		
		float textLen = textPaint.measureText(text);
		
		// Recursion stops at size 1, or once the text plus 1.2 per character fits. For example,
		// width 100 and the five-character text "12.50" leave 100 − 6 = 94, so any size whose text
		// measures 94 or more is reduced by 1 and tried again.
		if(textSize > 1.0f && (measureTextWidth - text.length()*1.2f)<=textLen) 
			return(fitTextSize(measureTextWidth, text, textSize-1.0f)); 
		
		return(textSize); 
	} 
	
	@Override 
	protected void onDraw(Canvas canvas){ 
		
		// The paint size is reset on every draw because an earlier draw may have shrunk it. The
		// pixel size is converted to sp and back to pixels through the display metrics.
		getPaint().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				DensityUtils.pxToSp(getContext(), originalTextSize), displayMetrics));
		String text = ""+getText().toString();

 		fittedTextSize = fitTextSize(getWidth(), text,  originalTextSize); 
		
		// An exact float comparison: when no shrinking happened, the reset size from above is
		// kept.
		if(fittedTextSize != originalTextSize) { 
			getPaint().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					DensityUtils.pxToSp(getContext(), fittedTextSize), displayMetrics));
		} 

		getPaint().setColor(getCurrentTextColor());

        if (numeric) {
            // The baseline sits a third of the fitted size below the vertical centre, which places
            // the glyphs near the middle of the view's height.
            canvas.drawText(text, 0, (getHeight() / 2) + (fittedTextSize / 3),
                    getPaint());
        } else {
        	if(panicTip){
        		float strLen = getPaint().measureText(text);
        		canvas.drawText(text, (getWidth() - strLen) / 2, (getHeight() / 2) + (fittedTextSize / 3),
        				getPaint());
        	}else {
        		float strLen = getPaint().measureText(text);

				canvas.drawText(text, getWidth()-strLen, (getHeight() / 2) + (fittedTextSize / 3),
                    getPaint());
        	}

        } 
	}
}
