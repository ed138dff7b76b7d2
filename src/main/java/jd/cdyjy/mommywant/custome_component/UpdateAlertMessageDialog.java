/*
 * Stores texts, listeners and flags and applies them only in show(). show sets both buttons,
 * creates the dialog, applies cancelability and the key listener, then shows it. Force update
 * passes no text for the left button and overrides setCancelable.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 升级提示对话框: 即 CustomeAlertMessageDialog, 右边按钮为"立即更新", 左边为"以后再说"。
 * 强制升级 (setForceUpdate(true)) 时不显示左边按钮。
 */
public class UpdateAlertMessageDialog extends CustomeAlertMessageDialog {

	public UpdateAlertMessageDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomeAlertMessageDialog.Builder {
		/**
		 * Combined with forceUpdate in show(): the dialog is cancelable only when this is true and
		 * forceUpdate is false.
		 */
		private boolean cancelable = true;
		/**
		 * Defaults to false, so the left button is present unless setForceUpdate(true) is called.
		 */
		private boolean forceUpdate = false;
		private String positiveText = "立即更新";
		private String negativeText = "以后再说";
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnKeyListener keyListener;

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

		public Builder setForceUpdate(Boolean forceUpdate) {
			// A null Boolean counts as false.
			this.forceUpdate = forceUpdate != null && forceUpdate;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			this.keyListener = listener;
			return this;
		}

		public Builder setPositiveText(String text) {
			this.positiveText = text;
			return this;
		}

		public Builder setNegativeText(String text) {
			this.negativeText = text;
			return this;
		}

		public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Both buttons close the dialog: the positive one after its listener, the negative one
		 * through its listener (or at once when none is set).
		 */
		public CustomeAlertMessageDialog show() {
			// A caller's listener replaces ConfirmDialog.DISMISS rather than running before it;
			// DISMISS is used only when no listener is set.
			setRightButton(positiveText, positiveListener != null ? positiveListener : ConfirmDialog.DISMISS);
			setLeftButton(forceUpdate ? null : negativeText, negativeListener != null ? negativeListener : ConfirmDialog.DISMISS);
			CustomeAlertMessageDialog dialog = create();
			// Force update overrides setCancelable, so neither the back key nor an outside tap can
			// cancel the dialog.
			dialog.setCancelable(cancelable && !forceUpdate);
			if (keyListener != null) {
				// A key listener still receives key events, including back, when the dialog is not
				// cancelable.
				dialog.setOnKeyListener(keyListener);
			}
			dialog.show();
			return dialog;
		}
	}
}
