/*
 * Wraps the input connection the EditText hands to the soft keyboard so a listener learns when
 * text is committed after key events. sendKeyEvent sets a flag, and the next finishComposingText
 * fires onInput once if the flag is set and then clears it, so composing that ends with no key
 * event stays silent.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 带输入法监听的EditText<br/>
 */
public class ListenableEditText extends EditText
{
	private OnInputListener inputListener;

	public ListenableEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ListenableEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListenableEditText(Context context)
	{
		super(context);
	}

	public static interface OnInputListener
	{
		public void onInput();
	}

	public void setOnInputListener(OnInputListener listener)
	{
		this.inputListener = listener;
	}

	public OnInputListener getOnInputListener()
	{
		return inputListener;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// Each keyboard connection gets a new wrapper with its own flag; mutable is false, so its
		// target can't be replaced later.
		return new ListenableInputConnection(super.onCreateInputConnection(outAttrs), false);
	}

	private class ListenableInputConnection extends InputConnectionWrapper
	{
		// true表示已通过键盘发送过按键
		private boolean keyPressed;

		public ListenableInputConnection(InputConnection target, boolean mutable)
		{
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event)
		{
			keyPressed = true;
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean finishComposingText()
		{
			// 按下了键盘并且提交才调用此方法
			if (inputListener != null && keyPressed)
			{
				inputListener.onInput();
			}
			keyPressed = false;
			return super.finishComposingText();
		}
	}
}
