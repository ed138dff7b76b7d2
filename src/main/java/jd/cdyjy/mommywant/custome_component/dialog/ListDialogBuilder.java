/*
 * Adapts ListDialog.Builder to two separate listener interfaces. Item clicks reach onPositiveClick
 * and the cancel button reaches onNegativeClick. The parent builder's wrappers dismiss the dialog
 * after each one, so these listeners need not do so.
 */
package jd.cdyjy.mommywant.custome_component.dialog;

import android.content.Context;
import android.content.DialogInterface;

import jd.cdyjy.mommywant.custome_component.ListDialog;

/**
 * 列表选择对话框的构建器: 即 ListDialog.Builder, 回调接口分为选中和取消两种。
 */
public class ListDialogBuilder extends ListDialog.Builder {

	public interface OnPositiveClickListener {
		void onPositiveClick(DialogInterface dialog, int which);
	}

	public interface OnNegativeClickListener {
		void onNegativeClick(DialogInterface dialog, int which);
	}

	public ListDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public ListDialogBuilder setItems(String[] items) {
		super.setItems(items);
		return this;
	}

	public ListDialogBuilder setOnItemClickListener(final OnPositiveClickListener listener) {
		super.setOnItemClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// which is already the item index, because the parent builder halves the child
					// index before this wrapper runs.
					listener.onPositiveClick(dialog, which);
				}
			}
		});
		return this;
	}

	public ListDialogBuilder setNegativeButton(String text, final OnNegativeClickListener listener) {
		// The parent's dismissAfter passes the button's which through unchanged and closes the
		// dialog afterwards.
		super.setCancelButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onNegativeClick(dialog, which);
				}
			}
		});
		return this;
	}
}
