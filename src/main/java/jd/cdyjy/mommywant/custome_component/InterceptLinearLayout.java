/*
 * Watches touch events on their way to the children and takes over a gesture once it is a clear
 * horizontal swipe, reporting the direction to an OnHorizontalSwipeListener. Gestures that stay
 * under the thresholds reach the children as usual.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout
{
	private OnHorizontalSwipeListener listener;

	private float startX;
	private float startY;
	private float endX;
	private float endY;

	public InterceptLinearLayout(Context context)
	{
		super(context);
	}

	public InterceptLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN :
				startX = event.getX();
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE :
			case MotionEvent.ACTION_UP :
				endX = event.getX();
				endY = event.getY();
				// A move or release counts as a swipe when x has moved more than 70 px from the
				// press while y has moved less than 50; pressing at (100, 200) and moving to (180,
				// 220) is a right swipe. Returning true takes the rest of the gesture from the
				// children.
				if ((endX - startX) > 70 && Math.abs(endY - startY) < 50)
				{
					if (listener != null)
					{
						listener.onHorizontalSwipe(true);
					}
					return true;
				}
				else if ((endX - startX) < -70 && Math.abs(endY - startY) < 50)
				{
					if (listener != null)
					{
						listener.onHorizontalSwipe(false);
					}
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	public void setOnInterceptHorizontalActionListener(OnHorizontalSwipeListener listener)
	{
		this.listener = listener;
	}

	public interface OnHorizontalSwipeListener
	{
		public void onHorizontalSwipe(boolean right);
	}

}
