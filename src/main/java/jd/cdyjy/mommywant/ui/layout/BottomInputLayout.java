/*
 * Implements a chat-style comment input bar: a text field, a send button, and a smiley button that
 * switches between a paged smiley panel and the soft keyboard. Tapping a smiley, or the panel's
 * delete cell, edits a copy of the text on BackgroundTaskRunner. The result is posted back through
 * a Handler created with the view, which writes it into the field and moves the cursor. replyPin,
 * set through setInputVisibility or setReplayPin, drives the "reply to" hint both in setVisibility
 * and in the text watcher. Sending hands non-empty text to OnSendBtnClickListener and clears the
 * field.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.EditeTextWithPastSmily;
import jd.cdyjy.mommywant.ui.adapter.SmilyPageAdapter;
import jd.cdyjy.mommywant.util.BackgroundTaskRunner;
import jd.cdyjy.mommywant.util.SmileyParser;
import jd.cdyjy.mommywant.util.KeyboardUtil;

/**
 * 底部对话框输入layout
 */
public class BottomInputLayout extends LinearLayout implements View.OnClickListener {
	private ImageButton smileyButton;
	private EditeTextWithPastSmily editText;
	private Button sendButton;
	private View rootView;
	private View smileyPanel;
	private ViewPager smileyPager;
	private Context context;
	private SmileyParser smileyManager;
	private SmilyPageAdapter smileyAdapter;
	private LinearLayout pageIndicator;
	private ArrayList<ImageView> pageTags;
	private String replyPin;
	/**
	 * Created in the field initializer, so it posts to the looper of the thread that constructs
	 * the view; the background smiley edits use it to return to that thread before touching
	 * editText.
	 */
	private Handler handler = new Handler();
	private OnSendBtnClickListener sendListener;

	public void setReplayPin(String replayPin) {
		this.replyPin = replayPin;
	}

	public BottomInputLayout(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public BottomInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public BottomInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.input_bottom_bar, null, false);
		rootView.setClickable(true);// 不设置此属性底部点击穿透
		addView(rootView);
		initViews();
		initSmileys();
	}

	private void initViews() {
		// 发送按钮
		sendButton = (Button) rootView.findViewById(R.id.jd_dongdong_sdk_bottom_bar_send_btn);
		sendButton.setOnClickListener(this);

		// 输入框
		editText = (EditeTextWithPastSmily) rootView.findViewById(R.id.jd_dongdong_sdk_bottom_bar_et);
		// Focusing or tapping the field closes the smiley panel, so the panel gives way when the
		// user goes back to typing.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideSmileyPanel();
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSmileyPanel();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The hint shows only while the field is empty and a reply target is set; typing
				// anything, or having no target, clears it.
				if (s.length() == 0 && !TextUtils.isEmpty(replyPin)) {
					editText.setHint("回复" + replyPin);
					editText.setHintTextColor(context.getResources().getColor(R.color.text_gray_color_cdcdcd));
				} else {
					editText.setHint("");
				}
			}

		});

		// 表情按钮
		smileyButton = (ImageButton) rootView.findViewById(R.id.jd_dongdong_sdk_bottom_bar_smily_btn);
		smileyButton.setOnClickListener(this);
		// 表情面板
		smileyPanel = rootView.findViewById(R.id.jd_dongdong_sdk_ll_chat_smiley);
		smileyPanel.setVisibility(View.GONE);
		smileyPager = (ViewPager) rootView.findViewById(R.id.jd_dongdong_sdk_smiley_vp);
		pageIndicator = (LinearLayout) rootView.findViewById(R.id.jd_dongdong_sdk_smiley_ll);

	}

	private void initSmileys() {
		smileyManager = SmileyParser.getInstance();
		pageTags = new ArrayList<ImageView>();
		// pageTags starts empty here and is handed to the adapter together with the indicator
		// layout; the page listener below reads the same list to highlight the current page.
		smileyAdapter = new SmilyPageAdapter(context, smileyManager.getDefaultSmileys(), pageIndicator, pageTags);
		smileyPager.setAdapter(smileyAdapter);

		smileyAdapter.setOnSmilyItemClickListener(new SmilyPageAdapter.SmilyItemClickListener() {
			@Override
			public void onSmilyItemClick(AdapterView<?> parent, View view, final int position, long id, final List<Map<String, ?>> dataFromAdapterView) {
				if (position == dataFromAdapterView.size() - 1) {// 点击删除按钮
					// The text copy and cursor position are captured here on the UI thread, and
					// the background task works only on that copy.
					final Editable editable = Editable.Factory.getInstance().newEditable(editText.getEditableText());
					final int start = editText.getSelectionStart();
					BackgroundTaskRunner.execute(new Runnable() {

						@Override
						public void run() {
							// Looks for a smiley at the end of the text before the cursor. If one
							// is returned, its whole length is removed; otherwise one character is
							// removed. Example: with the cursor at 7 and a 4-character smiley
							// ending there, characters 3..7 are deleted and the cursor moves to 3.
							final CharSequence preChars = smileyManager.getTrailingSmiley(editable.subSequence(0, start));

							if (start > 0) {// 删除光标左侧的内容
								if (preChars != null)
									editable.delete(start - preChars.length(), start);// 删除最后的表情
								else
									editable.delete(start - 1, start);// 删除最后一个字符
							}

							handler.post(new Runnable() {
								@Override
								public void run() {
									editText.setText(editable);
									if (start > 0) {
										if (preChars != null)
											editText.setSelection(start - preChars.length(), start - preChars.length());
										else
											editText.setSelection(start - 1, start - 1);
									}
								}
							});
						}
					});
				} else {
					// Each cell's map holds the smiley's text under the key "text", which is
					// turned into a spanned sequence off the UI thread.
					final String smileyDesc = (String) ((HashMap<String, Object>) dataFromAdapterView.get(position)).get("text");

					final Editable editable = Editable.Factory.getInstance().newEditable(editText.getEditableText());
					final int start = editText.getSelectionStart();
					final int end = editText.getSelectionEnd();

					BackgroundTaskRunner.execute(new Runnable() {

						@Override
						public void run() {
							final CharSequence text = SmileyParser.getInstance().addSmileySpans(smileyDesc);

							// Without a cursor, or with an end past the text length, the smiley is
							// appended. Otherwise it replaces the selection.
							if (start < 0 || end > editable.length()) {
								editable.append(text);
							} else {
								// Example: a selection of 2..4 replaced by a 3-character smiley
								// leaves the cursor at 5.
								editable.replace(start, end, text);
							}

							handler.post(new Runnable() {
								@Override
								public void run() {
									editText.setText(editable);
									// The cursor lands just after the inserted smiley.
									editText.setSelection(start + text.length(), start + text.length());
								}
							});
						}
					});
				}
			}
		});

		smileyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the indicator at the selected page gets the pressed image; every other
				// indicator gets the normal one.
				for (int i = 0; i < pageTags.size(); i++) {
					if (position != i) {
						((ImageView) pageTags.get(i)).setImageResource(R.mipmap.jd_dongdong_sdk_page_tag_normol);
					} else {
						((ImageView) pageTags.get(i)).setImageResource(R.mipmap.jd_dongdong_sdk_page_tag_pressed);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void showSmileyPanel() {
		if (smileyPanel != null) {
			smileyPanel.setVisibility(View.VISIBLE);
			smileyButton.setBackgroundResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
		}
	}

	private void hideSmileyPanel() {
		if (smileyPanel != null) {
			smileyPanel.setVisibility(View.GONE);
			smileyButton.setBackgroundResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
		}
	}

	public void showKeyboard() {
		KeyboardUtil.showKeyboard(context, editText);
		smileyButton.setBackgroundResource(R.drawable.jd_dongdong_sdk_bottom_bar_smily_btn_seletor);
		// 自动获得焦点
		editText.requestFocus();
		editText.setFocusable(true);
	}

	public void hideKeyboard(View view) {
		KeyboardUtil.hideKeyboard(context, view);
		smileyButton.setBackgroundResource(R.drawable.jd_dongdong_sdk_bottom_bar_text_btn_seletor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jd_dongdong_sdk_bottom_bar_smily_btn:
			// Opening the panel hides the keyboard first and shows the panel 100 ms later, so the
			// two actions do not happen at the same moment. Closing the panel hides it and brings
			// the keyboard back.
			if (smileyPanel.getVisibility() == View.GONE) {
				hideKeyboard(v);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showSmileyPanel();
					}
				}, 100);
			} else {
				hideSmileyPanel();
				showKeyboard();
			}
			break;
		case R.id.jd_dongdong_sdk_bottom_bar_send_btn:
			// Empty text is not sent; a toast asks for content instead. In both cases the keyboard
			// and the panel are closed afterward.
			String text = editText.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				if (sendListener != null)
					sendListener.onSendText(text);

				editText.setText("");
			} else {
				Toast.makeText(context, "不能发表空的评论", Toast.LENGTH_LONG).show();
			}
			hideKeyboard(v);
			hideSmileyPanel();
			break;
		}
	}

	/**
	 * Shows or hides the bar for a reply to replyPin (empty for a plain comment).
	 */
	public void setInputVisibility(int visibility, String replyPin) {
		// The pin is stored before setVisibility is called, so the overridden setVisibility can
		// build the hint from it.
		setReplayPin(replyPin);
		setVisibility(visibility);
	}

	/**
	 * Clears the typed text and the reply target, and closes the smiley panel.
	 */
	public void resetInput() {
		editText.setText("");
		setReplayPin("");
		// Needed after setText(""), because emptying the field triggers the text watcher while the
		// old pin is still set, and the watcher then puts the reply hint back.
		editText.setHint("");
		hideSmileyPanel();
	}

	public void setOnSendBtnClickListner(OnSendBtnClickListener listener) {
		this.sendListener = listener;
	}

	/**
	 * 当子View需要可视化时调此方法
	 */
	public void setVisibilityAndShowIme(int visibility) {
		// Calls super directly, skipping this class's setVisibility override, so no reply hint is
		// set here; only the keyboard follows the new visibility.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			showKeyboard();
		} else {
			hideKeyboard(editText);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Showing the bar with a reply target sets the hint, and opens the keyboard only if the
		// bar was not already on screen. Any other call closes the keyboard if the bar is
		// currently shown. isShown is checked before super.setVisibility, so it reflects the old
		// state.
		if (visibility == View.VISIBLE && !TextUtils.isEmpty(replyPin)) {
			editText.setHint("回复" + replyPin);
			editText.setHintTextColor(context.getResources().getColor(R.color.text_gray_color_cdcdcd));
			if (!isShown())
				showKeyboard();
		} else {
			if (isShown())
				hideKeyboard(editText);
		}
		super.setVisibility(visibility);
	}

	public interface OnSendBtnClickListener {
		public void onSendText(String text);
	}
}
