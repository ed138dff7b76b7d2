/*
 * Builds the library's standard dialogs from fixed layouts through one shared factory instance.
 * Each create method first rejects a null context and empty required strings with
 * IllegalArgumentException. It then creates a JDDialog or JDCheckDialog, sets its content view and
 * looks up the views it needs. Next it fills in text, passes buttons to initButton and returns the
 * dialog without calling show. View lookups must follow setContentView, since findViewById
 * searches the inflated layout. The input dialog also wires ClearTextWatcher and
 * ClearTouchListener to its edit field, and the check dialogs hand their items to initItems.
 */
package com.jd.kepler.nativelib.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;

import java.util.ArrayList;

/**
 * dialog创建工厂
 */
public class DialogFactory {
	/**
	 * Created lazily by getInstance and never reset here, so every caller shares one factory; the
	 * factory holds no other state.
	 */
	private static DialogFactory sInstance;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static DialogFactory getInstance() {
		if (sInstance == null)
			sInstance = new DialogFactory();
		return sInstance;
	}

	/*
	 * 标准双按钮选择对话框
	 */
	public JDDialog createTwoButtonDialog(Context context, String message,
			String leftText, String rightText) throws IllegalArgumentException {
		// Validation runs before any view work, so a bad argument fails before a dialog exists;
		// TextUtils.isEmpty treats null and "" alike.
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(message))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(leftText))
			throw new IllegalArgumentException(
					"the param leftButtonText can not be empty in this dialog style");
		if (TextUtils.isEmpty(rightText))
			throw new IllegalArgumentException(
					"the param rightButtonText can not be empty in this dialog style");
		// The left text goes on the positive button and the right text on the negative one, the
		// same mapping used by every two-button style here.
		JDDialog dialog = new JDDialog(context);
		dialog.setContentView(R.layout.jd_common_dialog_style_2);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		dialog.messageView.setText(message);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(leftText);
		dialog.initButton(dialog.positiveButton);
		dialog.negativeButton = (Button) dialog.findViewById(R.id.jd_dialog_neg_button);
		dialog.negativeButton.setText(rightText);
		dialog.initButton(dialog.negativeButton);
		return dialog;
	}

	/*
	 * 带标题和按钮，可以传入CharSequence类型消息的dialog
	 */
	public JDDialog createTitledDialog(Context context, String title,
			CharSequence message, String leftText, String rightText)
			throws IllegalArgumentException {
		// message is not validated in this style; whatever CharSequence arrives is passed
		// unchecked to setMessage.
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(title))
			throw new IllegalArgumentException(
					"the param title can not be empty in this dialog style");
		if (TextUtils.isEmpty(leftText))
			throw new IllegalArgumentException(
					"the param leftButtonText can not be empty in this dialog style");
		if (TextUtils.isEmpty(rightText))
			throw new IllegalArgumentException(
					"the param rightButtonText can not be empty in this dialog style");
		JDDialog dialog = new JDDialog(context);
		// The style_6 layout adds a title view to the message and two buttons.
		dialog.setContentView(R.layout.jd_common_dialog_style_6);
		dialog.titleView = (TextView) dialog.findViewById(R.id.jd_dialog_title);
		dialog.titleView.setText(title);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		dialog.setMessage(message);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(leftText);
		dialog.initButton(dialog.positiveButton);
		dialog.negativeButton = (Button) dialog.findViewById(R.id.jd_dialog_neg_button);
		dialog.negativeButton.setText(rightText);
		dialog.initButton(dialog.negativeButton);
		return dialog;
	}

	/*
	 * 单按钮dialog
	 */
	public JDDialog createSimpleDialog(Context context, String message,
			String text) throws IllegalArgumentException {
		// Uses the same style_1 layout as createGravityDialog, but the button keeps the layout's
		// own styling.
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(message))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(text))
			throw new IllegalArgumentException(
					"the param buttonText can not be empty in this dialog style");
		JDDialog dialog = new JDDialog(context);
		dialog.setContentView(R.layout.jd_common_dialog_style_1);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		dialog.messageView.setText(message);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(text);
		dialog.initButton(dialog.positiveButton);
		return dialog;
	}

	/*
	 * 带gravity属性的单按钮Dialog
	 */
	public JDDialog createGravityDialog(Context context, String message,
			String text, int gravity) throws IllegalArgumentException {
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(message))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(text))
			throw new IllegalArgumentException(
					"the param buttonText can not be empty in this dialog style");
		JDDialog dialog = new JDDialog(context);
		dialog.setContentView(R.layout.jd_common_dialog_style_1);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		// Gravity is applied only to the message view; the button is unaffected.
		dialog.messageView.setText(message);
		// gravity为-1时保持布局中的默认值
		if (gravity != -1)
			dialog.messageView.setGravity(gravity);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(text);
		// Unlike createSimpleDialog, this style forces the button_a background and a colour state
		// list for the text, so the text colour follows the button's state.
		dialog.positiveButton.setBackgroundResource(R.drawable.button_a);
		dialog.positiveButton.setTextColor(context.getResources().getColorStateList(
				R.color.button_a_font_color));
		dialog.initButton(dialog.positiveButton);
		return dialog;
	}

	/*
	 * 带gravity属性的单按钮Dialog,默认gravity策略
	 */
	public JDDialog createDialogWithDefaultGravity(Context context,
			String message, String text) {
		// -1 is the value createGravityDialog reads as "leave the layout's gravity unchanged".
		return createGravityDialog(context, message, text, -1);
	}

	/*
	 * 带标题、输入框和提示信息的对话框dialog
	 */
	public JDDialog createInputDialog(Context context, String title,
			String message, String hint, String tipMessage, String leftText,
			String rightText) throws IllegalArgumentException {
		// The hint is the only optional text; every other string must be non-empty.
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(title))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(message))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(tipMessage))
			throw new IllegalArgumentException(
					"the param tipMessage can not be empty in this dialog style");
		if (TextUtils.isEmpty(leftText))
			throw new IllegalArgumentException(
					"the param leftButtonText can not be empty in this dialog style");
		if (TextUtils.isEmpty(rightText))
			throw new IllegalArgumentException(
					"the param rightButtonText can not be empty in this dialog style");
		JDDialog dialog = new JDDialog(context);
		dialog.setContentView(R.layout.jd_common_dialog_style_7);
		dialog.titleView = (TextView) dialog.findViewById(R.id.jd_dialog_title);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		dialog.titleView.setText(title);
		dialog.messageView.setText(message);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(leftText);
		dialog.initButton(dialog.positiveButton);
		dialog.negativeButton = (Button) dialog.findViewById(R.id.jd_dialog_neg_button);
		dialog.negativeButton.setText(rightText);
		// Assigned before the listeners are attached, since both reach the field through
		// dialog.inputEdit when events arrive.
		dialog.inputEdit = (EditText) dialog.findViewById(R.id.jd_dialog_input_edit);
		// 给编辑的EditText添加删除按钮
		Drawable clearIcon = context.getResources().getDrawable(
				R.drawable.delete_selector);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
		// intrinsic size here; otherwise the bounds would be empty.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		// From the first edit on, ClearTextWatcher toggles the clear icon and the negative button;
		// until then both keep their layout state.
		dialog.inputEdit.addTextChangedListener(new ClearTextWatcher(this, clearIcon,
				dialog, context));
		// Tapping the icon clears the field, which fires the watcher again and so removes the icon
		// and disables the negative button.
		dialog.inputEdit.setOnTouchListener(new ClearTouchListener(this, dialog));
		dialog.tipLayout = (LinearLayout) dialog.findViewById(R.id.jd_dialog_tip_layout);
		dialog.tipMessageView = (TextView) dialog
				.findViewById(R.id.jd_dialog_tip_message);
		dialog.tipMessageView.setText(tipMessage);
		// The password dialog reads the input as editText and the tip as its clickable keyView.
		dialog.editText = dialog.inputEdit;
		dialog.keyView = dialog.tipMessageView;
		// A null or empty hint leaves the layout's own hint in place.
		if (!TextUtils.isEmpty(hint))
			dialog.inputEdit.setHint(hint);
		return dialog;
	}

	/*
	 * 自定义Adapter选择对话框dialog
	 */
	public JDCheckDialog createCheckDialogWithAdapter(Context context,
			String message, BaseAdapter adapter, String leftText,
			String rightText) throws IllegalArgumentException {
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(message))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(leftText))
			throw new IllegalArgumentException(
					"the param leftButtonText can not be empty in this dialog style");
		if (TextUtils.isEmpty(rightText))
			throw new IllegalArgumentException(
					"the param rightButtonText can not be empty in this dialog style");
		// Only null is rejected; an adapter with no rows passes.
		if (adapter == null)
			throw new IllegalArgumentException(
					"the param items can not be empty in this dialog style");
		JDCheckDialog dialog = new JDCheckDialog(context);
		// Both check variants share the style_4 layout and differ only in where the items come
		// from.
		dialog.setContentView(R.layout.jd_common_dialog_style_4);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		dialog.messageView.setText(message);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(leftText);
		dialog.initButton(dialog.positiveButton);
		dialog.negativeButton = (Button) dialog.findViewById(R.id.jd_dialog_neg_button);
		dialog.negativeButton.setText(rightText);
		dialog.initButton(dialog.negativeButton);
		// initItems gets exactly one source: here the adapter with a null list, and in
		// createCheckDialogWithList the list with a null adapter.
		dialog.initItems(context, adapter, null);
		return dialog;
	}

	/*
	 * ArrayList去填充选择对话框dialog
	 */
	public JDCheckDialog createCheckDialogWithList(Context context,
			String message, ArrayList<String> items, String leftText,
			String rightText) throws IllegalArgumentException {
		if (context == null)
			throw new IllegalArgumentException(
					"the param context can not be null in this dialog style");
		if (TextUtils.isEmpty(message))
			throw new IllegalArgumentException(
					"the param message can not be empty in this dialog style");
		if (TextUtils.isEmpty(leftText))
			throw new IllegalArgumentException(
					"the param leftButtonText can not be empty in this dialog style");
		if (TextUtils.isEmpty(rightText))
			throw new IllegalArgumentException(
					"the param rightButtonText can not be empty in this dialog style");
		// The list must hold at least one entry, a stricter check than the adapter variant's null
		// test.
		if (items == null || items.size() < 1)
			throw new IllegalArgumentException(
					"the param items can not be empty in this dialog style");
		JDCheckDialog dialog = new JDCheckDialog(context);
		dialog.setContentView(R.layout.jd_common_dialog_style_4);
		dialog.messageView = (TextView) dialog.findViewById(R.id.jd_dialog_message);
		dialog.messageView.setText(message);
		dialog.positiveButton = (Button) dialog.findViewById(R.id.jd_dialog_pos_button);
		dialog.positiveButton.setText(leftText);
		dialog.initButton(dialog.positiveButton);
		dialog.negativeButton = (Button) dialog.findViewById(R.id.jd_dialog_neg_button);
		dialog.negativeButton.setText(rightText);
		dialog.initButton(dialog.negativeButton);
		// The list passes into initItems as given, after the emptiness check above.
		dialog.initItems(context, null, items);
		return dialog;
	}

}
