/*
 * EditText subclass that takes over the context menu's paste. It snapshots the text and selection
 * on the calling thread, then reads and smiley-parses the clipboard in a background task. It
 * splices the result into the snapshot and posts setText back through a Handler. Every other menu
 * action is passed to EditText unchanged.
 */
package jd.cdyjy.mommywant.custome_component;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import jd.cdyjy.mommywant.util.BackgroundTaskRunner;
import jd.cdyjy.mommywant.util.SmileyParser;

/**
 * 
 * 带粘贴表情的文本编辑器
 *
 */
public class EditeTextWithPastSmily extends EditText {

	private Context context;
	/**
	 * The Handler is created together with the view, so it posts to the looper of the thread that
	 * built the view. The finished paste is applied through it.
	 */
	private Handler handler = new Handler();

	public EditeTextWithPastSmily(Context context) {
		super(context);
		this.context = context;
	}

	public EditeTextWithPastSmily(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EditeTextWithPastSmily(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation" })
	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {
		case android.R.id.paste:
			/* 复制当前文本，在后台线程中插入解析表情后的剪贴板内容 */
			Editable text = Editable.Factory.getInstance().newEditable(
					getEditableText());
			// The selection is taken now, before the background task starts, so later cursor moves
			// do not affect where the paste lands. A selection made backwards is taken in order.
			final int selectionStart = Math.min(getSelectionStart(), getSelectionEnd());
			final int selectionEnd = Math.max(getSelectionStart(), getSelectionEnd());

			BackgroundTaskRunner.execute(new Runnable() {

				@Override
				public void run() {

					CharSequence csPastedString = null;

					// From Honeycomb on, the platform ClipboardManager is used. Older releases
					// fall back to the deprecated text clipboard.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager myClipboard = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = myClipboard.getPrimaryClip();
						// Only the first clip item is read, and only as text.
						csPastedString = clip == null ? null : clip.getItemAt(0).getText();
					} else {
						android.text.ClipboardManager myClipboard = (android.text.ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						csPastedString = myClipboard.getText().toString();
					}

					// An empty clipboard, or a first item with no text, pastes nothing.
					if (csPastedString == null) {
						return;
					}
					csPastedString = SmileyParser.getInstance().addSmileySpans(
							csPastedString);

					// When there is no selection (a start of -1), or the end lies past the current
					// length, the paste is appended instead of spliced in.
					if (selectionStart >= 0 && selectionEnd <= length()) {
						text.replace(selectionStart, selectionEnd,
								csPastedString);
					} else {
						text.append(csPastedString);
					}

					handler.post(new Runnable() {

						@Override
						public void run() {
							// setText replaces the whole content with the snapshot plus the pasted
							// text. It must run on the view's thread, which is why it is posted.
							setText(text);
						}
					});
				}
			});

			// Returning true marks the paste as handled, so EditText does not paste a second time.
			return true;
		}
		return super.onTextContextMenuItem(id);
	}


}
