package jd.cdyjy.mommywant.util;

import android.widget.EditText;

public class EditTextUtil {

	/**
	 * 检测输入框是否为空
	 */
	public static boolean hasEmptyText(EditText... views) {

		// A call with no views counts as empty and returns true.
		boolean result = true;

		if (views != null && views.length != 0) {

			result = false;

			for (EditText view : views) {

				// Whitespace-only input counts as empty. A null element in the array throws.
				String content = view.getText().toString().trim();

				if (content.length() == 0) {

					result = true;
					break;
				}
			}
		}

		return result;

	}

	/**
	 * 设置输入框是否可以编辑
	 */
	public static boolean setEditTextFocusable(EditText view, boolean editable) {

		if (view == null) {
			return false;
		}

		/**
		 * Set false to make the EditText not editable and not get mouse focus.<br>
		 * Set true to make the EditText editable and able to get mouse focus.
		 */
		view.setFocusable(editable);
		// Both flags follow the same value, so touch cannot focus a view that keys cannot.
		view.setFocusableInTouchMode(editable);

		return true;
	}

	/**
	 * 设置输入框提示文字
	 */
	public static boolean setEditTextHint(EditText view, String hint) {

		if (view == null) {
			return false;
		}
		view.setHint(hint);

		return true;
	}

}
