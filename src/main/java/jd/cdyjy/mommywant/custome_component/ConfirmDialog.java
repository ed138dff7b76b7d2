/*
 * Gives CustomeAlertMessageDialog's builder AlertDialog-style names: positive sets the right
 * button, negative sets the left. show() builds the dialog with createAndShow, then applies the
 * builder's cancelable flag.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框: 即 CustomeAlertMessageDialog, Builder 用 AlertDialog 式的方法名
 * (右边为确定, 左边为取消, 两个按钮点击后都关闭对话框)。
 */
public class ConfirmDialog extends CustomeAlertMessageDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomeAlertMessageDialog.Builder {
		/**
		 * Defaults to true, so the BACK key closes the dialog unless setCancelable(false) is
		 * called.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setTitle(String title) {
			super.setTitle(title);
			return this;
		}

		@Override
		public Builder setMessage(String message) {
			super.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			// With a null listener the right button only dismisses; a given listener replaces
			// DISMISS, so the dialog then closes only if that listener closes it.
			setRightButton(text, listener != null ? listener : DISMISS);
			return this;
		}

		public Builder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
			// The left button runs the caller's listener, if any, and then dismisses in every
			// case.
			setLeftButton(text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			return this;
		}

		public CustomeAlertMessageDialog show() {
			CustomeAlertMessageDialog dialog = createAndShow();
			if (dialog != null) {
				// Applied after the dialog is created and shown; if createAndShow returns null,
				// the flag is skipped.
				dialog.setCancelable(cancelable);
			}
			return dialog;
		}
	}

	/**
	 * Holds no state, so one static instance serves every dialog.
	 */
	static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
}
