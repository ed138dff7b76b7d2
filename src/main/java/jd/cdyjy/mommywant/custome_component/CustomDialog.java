/*
 * Subclasses UpdateAlertMessageDialog and its Builder; every setter returns AlertDialogBuilder so
 * calls can be chained. show() can rewire the left button to the close listener before passing
 * control to the parent's show.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 升级对话框的另一种写法: AlertDialogBuilder 即 UpdateAlertMessageDialog.Builder。
 * 强制升级时可以设置关闭按钮 (setCloseListener), 显示在左边。
 */
public class CustomDialog extends UpdateAlertMessageDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class AlertDialogBuilder extends UpdateAlertMessageDialog.Builder {
		/**
		 * Stays null unless setCloseListener is called; then show() leaves the parent's buttons as
		 * configured.
		 */
		private DialogInterface.OnClickListener closeListener;

		public AlertDialogBuilder(Context context) {
			super(context);
		}

		@Override
		public AlertDialogBuilder setMessage(String message) {
			super.setMessage(message);
			return this;
		}

		@Override
		public AlertDialogBuilder setCancelable(boolean cancelable) {
			super.setCancelable(cancelable);
			return this;
		}

		@Override
		public AlertDialogBuilder setForceUpdate(Boolean forceUpdate) {
			super.setForceUpdate(forceUpdate);
			return this;
		}

		@Override
		public AlertDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
			super.setPositiveListener(listener);
			return this;
		}

		@Override
		public AlertDialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
			super.setNegativeListener(listener);
			return this;
		}

		public AlertDialogBuilder setCloseListener(DialogInterface.OnClickListener listener) {
			this.closeListener = listener;
			return this;
		}

		/**
		 * With a close listener the left button reads "退出" and calls it, even for a forced
		 * update.
		 */
		@Override
		public CustomeAlertMessageDialog show() {
			// Applied at show time, so it overrides earlier settings, e.g.
			// setForceUpdate(true).setCloseListener(l).show() ends with forceUpdate false and l on
			// the left button.
			if (closeListener != null) {
				setForceUpdate(false);
				setNegativeText("退出");
				setNegativeListener(closeListener);
			}
			return super.show();
		}
	}
}
