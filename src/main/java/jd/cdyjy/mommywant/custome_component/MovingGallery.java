/*
 * A Gallery that steps its selection every 3000 ms, moving right from the first item and back left
 * near the end, and draws every child shifted left by a computed offset. scheduleAutoScroll posts
 * one delayed message holding the next position; the handler selects it, and the resulting
 * onItemSelected call schedules the following step, so the chain keeps rescheduling itself while
 * attached. Touch events are shifted right by the same offset so hits line up with what is drawn.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.graphics.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

import jd.cdyjy.mommywant.util.DeviceInfo;

public class MovingGallery extends Gallery implements AdapterView.OnItemSelectedListener
{
	/**
	 * Static, so every instance shares the value computed by the most recent init.
	 */
	private static int			spacing;
	private static final int	ANIMATION_MOVE	= 71;

	private int					offset;
	private static int			directionRight	= 1;
	private static int			directionLeft	= -1;
	private int					direction		= directionRight;

	private Camera				camera;

	// 定时播放
	private final Handler		handler			= new Handler() {
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == ANIMATION_MOVE)
			{
				// Positions at or past count-1 are not selected; the chain is only rescheduled
				// from the current item.
				if (msg.arg1 < getAdapter().getCount() - 1)
				{
					setSelection(msg.arg1);
				}
				// 到末尾
				else
				{
					scheduleAutoScroll();
				}
			}
		};
	};

	public MovingGallery(Context context)
	{
		super(context);
		init(getContext());
	}

	public MovingGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(getContext());
	}

	public void init(Context context)
	{
		spacing = DeviceInfo.dpToPx(context, 10.0f);
		this.setStaticTransformationsEnabled(true);
		this.setSpacing(spacing);
		this.setOnItemSelectedListener(this);
		// 设置第一页
		setSelection(0);
		scheduleAutoScroll();
		camera = new Camera();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is forced to exactly 1000 dp whatever the parent allows; the height keeps its
		// measured value.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(DeviceInfo.dpToPx(getContext(), 1000.0f), MeasureSpec.EXACTLY),
				getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		event.offsetLocation(offset, 0);
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{

		// 对child的处理
		t.clear();
		applyTransformation(t);

		return true;
	}

	private void applyTransformation(Transformation t)
	{
		try
		{
			camera.save();
			int gelleryWidth = this.getMeasuredWidth();
			int itemWidth = this.getChildAt(0).getWidth();
			// For example, a 1000 px wide gallery, 300 px items and 20 px spacing give 500 - 150 -
			// 20 = 330, so children are drawn 330 px to the left. With no child yet the exception
			// is swallowed and the cleared transformation stays.
			offset = (gelleryWidth / 2) - (itemWidth / 2) - spacing;
			camera.translate(-offset, 0, 0.0f);
			camera.getMatrix(t.getMatrix());
			camera.restore();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		boolean result = super.onSingleTapUp(e);
		this.onDown(e);
		return result;
	}

	public void scheduleAutoScroll()
	{
		try
		{
			if (getAdapter() != null && getAdapter().getCount() > 0)
			{
				int index = getSelectedItemPosition();
				// Direction flips to left at count-2, so with five items the positions run 0, 1,
				// 2, 3, 2, 1, 0, 1 and item 4 is not reached automatically.
				if (index == 0)
				{
					direction = directionRight;
				}
				else if (index >= getAdapter().getCount() - 2)
				{
					direction = directionLeft;
				}
				Message message = Message.obtain();
				message.what = ANIMATION_MOVE;
				if (direction == directionRight)
				{
					message.arg1 = ++index;
				}
				else
				{
					if (direction == directionLeft)
					{
						message.arg1 = --index;
					}
				}
				// Removing first keeps at most one step pending, even though attach and every
				// selection both call here.
				handler.removeMessages(ANIMATION_MOVE);
				handler.sendMessageDelayed(message, 3000);
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		scheduleAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		handler.removeMessages(ANIMATION_MOVE);
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3)
	{
		scheduleAutoScroll();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
