/*
 * Wraps CustomeAlertChooseDialog.Builder listeners so that the caller's listener runs first and
 * dismiss follows, even when the caller passed null. Item clicks are turned from child index into
 * item index before the caller sees them. The cancel button is built on the underlying left button
 * through the shared dismissAfter wrapper.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择对话框: 即 CustomeAlertChooseDialog, 点击条目或取消按钮后关闭对话框。
 */
public class ListDialog extends CustomeAlertChooseDialog {

	public ListDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomeAlertChooseDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setItems(String[] items) {
			super.setItems(items);
			return this;
		}

		/**
		 * which is the item index: CustomeAlertChooseDialog reports the child index, and a
		 * divider sits between each two rows, so it is halved here.
		 */
		public Builder setOnItemClickListener(final DialogInterface.OnClickListener listener) {
			setItemClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						// Example: rows at children 0, 2 and 4 with dividers at 1 and 3; a click
						// on child 4 reports item 2.
						listener.onClick(dialog, which / 2);
					}
					dialog.dismiss();
				}
			});
			return this;
		}

		public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
			// The cancel button is the underlying dialog's left button.
			setLeftButton(text, dismissAfter(listener));
			return this;
		}

		public CustomeAlertChooseDialog show() {
			return createAndShow();
		}

		/**
		 * Even with a null listener, this still gives a button that closes the dialog.
		 */
		static DialogInterface.OnClickListener dismissAfter(final DialogInterface.OnClickListener listener) {
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			};
		}
	}
}
