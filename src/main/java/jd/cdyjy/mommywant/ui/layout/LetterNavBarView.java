/*
 * Draws a vertical index of the letters A to Z and # and turns touches on it into letter
 * selections. Each entry gets an equal-height slot, and a touch's y position is mapped to the slot
 * under it. On each change of slot, the listener and the optional indicator text view receive the
 * letter, and the selected entry is drawn in white. Lifting or cancelling the touch clears the
 * selection and hides the indicator.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;

public class LetterNavBarView extends View {
	public static String[] LETTERS = new String[] { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener touchListener = null;
	private TextView navIndicator = null;
	/**
	 * Entries drawn from top to bottom. onDraw refills this public list with LETTERS when it is
	 * empty, which also keeps the slot division from dividing by zero.
	 */
	public List<String> items = new ArrayList<String>();
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	int drawHeight = 0;

	public LetterNavBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetItems();
	}

	public LetterNavBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetItems();
	}

	public LetterNavBarView(Context context) {
		super(context);
		resetItems();
	}

	public void setNavIndicator(TextView indicator) {
		navIndicator = indicator;
	}

	private void resetItems() {
		items.clear();
		for (int i = 0; i < LETTERS.length; i++) {
			items.add(LETTERS[i]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = this.getHeight();
		// drawHeight keeps the largest height ever drawn, and both drawing and touch mapping use
		// it, so slots keep their size if the view later becomes shorter.
		if (drawHeight < height) {
			drawHeight = height;
		}
		height = drawHeight;
		int width = getWidth();
		if (this.items.isEmpty()) {
			resetItems();
		}
		int size = items.size();
		int singleHeight = height / size;
		int singleHeightHalf = singleHeight / 2;
		// With the 27 default entries the font is 30. At a height of 540, each slot is 20 high and
		// entry i is drawn with its baseline at 20 * i + 10.
		float fontSize = size > 20 ? 30f : (size > 10 ? 35f : 40f);
		for (int i = 0; i < size; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(fontSize);
			String letter = items.get(i);
			if (i == selectedIndex) {

				paint.setColor(Color.parseColor("#ffffff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letter) / 2;
			float yPos = (float) (singleHeight * i + singleHeightHalf);

			canvas.drawText(letter, xPos, yPos, paint);
			// Reset after each entry so the white colour and fake bold of the selected entry do
			// not carry over to the next one.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = selectedIndex;
		final OnTouchingLetterChangedListener listener = touchListener;
		final int size = items.size();
		final int index;
		// For example y = 250 on a bar 540 high with 27 entries gives 12, the letter M. Touches
		// past the bottom give an index of size or more, which the bound check below ignores.
		if (drawHeight > 0)
			index = (int) (y / drawHeight * size);
		else
			index = (int) (y / getHeight() * size);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:// 取消
			setBackgroundColor(Color.TRANSPARENT);
			selectedIndex = -1;
			invalidate();
			if (navIndicator != null)
				navIndicator.setVisibility(View.INVISIBLE);
			break;

		default:
			setBackgroundResource(R.drawable.bg_letter_nav_right_slide_bar);

			if (oldChoose != index) {
				if (index >= 0 && index < size) {
					if (listener != null) {
						listener.onLetterChanged(items.get(index));
					}

					if (navIndicator != null) {
						navIndicator.setText(items.get(index));
						navIndicator.setVisibility(View.VISIBLE);
					}

					selectedIndex = index;
					invalidate();
				}
			}
			break;
		}
		// Returning true claims every event of the gesture, so moves keep arriving after the first
		// touch.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		touchListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onLetterChanged(String letter);
	}
}
