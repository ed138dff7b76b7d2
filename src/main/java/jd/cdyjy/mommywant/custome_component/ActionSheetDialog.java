/*
 * Adds no behavior to ListDialog; the class and its Builder give the same dialog another name, so
 * changes belong in ListDialog.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Context;

/**
 * 底部操作列表: 与 ListDialog 相同。
 */
public class ActionSheetDialog extends ListDialog {

	public ActionSheetDialog(Context context) {
		super(context);
	}

	public static class Builder extends ListDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
